// Stand-in for the esstar subscription client.
package com.ebmwebsourcing.esstar.management;

import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.*;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.*;

import org.w3c.dom.Document;

public class UserManagementClientSOAP {

    private final String address;

    public UserManagementClientSOAP(String address) {
        this.address = address;
    }

    public SubscribeResponse subscribe(Subscribe subscribe) throws Exception {
        Document reply = new SOAPSender().sendSoapRequest(
                SOAPSender.createSOAPMessageRequest(SOAJAXBContext.getInstance().unmarshallAnyElement(subscribe)),
                address, null);
        return (SubscribeResponse) SOAJAXBContext.getInstance().marshallAnyType(SOAPHandler.getPayload(reply),
                SubscribeResponse.class);
    }
}
