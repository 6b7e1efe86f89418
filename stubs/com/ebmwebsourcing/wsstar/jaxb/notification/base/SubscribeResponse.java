// Stand-in for the WS-BaseNotification SubscribeResponse element.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

import javax.xml.bind.annotation.*;
import javax.xml.ws.wsaddressing.*;

@XmlRootElement(name = "SubscribeResponse")
public class SubscribeResponse {

    @XmlElement(name = "SubscriptionReference")
    private W3CEndpointReference subscriptionReference;

    SubscribeResponse() {
    }

    public SubscribeResponse(String producerAddress) {
        subscriptionReference = new W3CEndpointReferenceBuilder().address(producerAddress).build();
    }
}
