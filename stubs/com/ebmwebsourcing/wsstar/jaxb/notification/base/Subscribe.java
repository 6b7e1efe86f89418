// Stand-in for the WS-BaseNotification Subscribe element.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;
import javax.xml.ws.wsaddressing.*;

@XmlRootElement(name = "Subscribe")
public class Subscribe implements com.ebmwebsourcing.wsstar.basenotification.datatypes.api.abstraction.Subscribe {

    @XmlElement(name = "ConsumerReference")
    private W3CEndpointReference consumerReference;

    @XmlElement(name = "Filter")
    private Filter filter;

    Subscribe() {
    }

    /**
     * The standard's optional InitialTerminationTime and SubscriptionPolicy elements are not
     * modelled here.
     */
    public Subscribe(String consumerAddress, QName topic) {
        consumerReference = new W3CEndpointReferenceBuilder().address(consumerAddress).build();
        filter = new Filter();
        filter.topicExpression = topic;
    }

    static class Filter {
        @XmlElement(name = "TopicExpression")
        QName topicExpression;
    }
}
