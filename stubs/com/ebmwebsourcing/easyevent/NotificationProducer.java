// Stand-in for the WS-N notification producer: an endpoint taking subscriptions.
package com.ebmwebsourcing.easyevent;

import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.*;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.JAXBException;

import org.w3c.dom.*;

public class NotificationProducer extends Node.Endpoint {

    private final String address;

    private final List<String[]> subscriptions = new CopyOnWriteArrayList<String[]>();

    public NotificationProducer(String address) {
        super(null, null);
        this.address = address;
    }

    /**
     * Every request is taken as a Subscribe, whatever its SOAP action; WS-BaseNotification
     * producers also offer GetCurrentMessage.
     */
    public Document invoke(Document request, String soapAction) throws JAXBException {
        Element subscribe = SOAPHandler.getPayload(request);
        subscriptions.add(new String[] {text(subscribe, "Address"), text(subscribe, "TopicExpression")});
        return SOAPSender.createSOAPMessageRequest(
                SOAJAXBContext.getInstance().unmarshallAnyElement(new SubscribeResponse(address)));
    }

    // A consumer that is gone must stop neither the others nor the exchange notified.
    public void notify(String topic, Element... message) {
        for (String[] subscription : subscriptions) {
            try {
                if (subscription[1].equals(topic) || subscription[1].endsWith(":" + topic)) {
                    new SOAPSender().sendSoapRequest(SOAPSender.createSOAPMessageRequest(SOAJAXBContext.getInstance()
                            .unmarshallAnyElement(new Notify(topic, message))), subscription[0], null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String text(Element parent, String localName) {
        return parent.getElementsByTagNameNS("*", localName).item(0).getTextContent().trim();
    }
}
