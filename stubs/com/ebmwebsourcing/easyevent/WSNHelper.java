// Stand-in for the easyevent WS-N helper.
package com.ebmwebsourcing.easyevent;

import com.ebmwebsourcing.wsstar.basenotification.datatypes.api.abstraction.Subscribe;

import javax.xml.namespace.QName;

public final class WSNHelper {

    public static Subscribe createSubscription(String consumerAddress, QName topic) {
        return new com.ebmwebsourcing.wsstar.jaxb.notification.base.Subscribe(consumerAddress, topic);
    }

    public static com.ebmwebsourcing.wsstar.jaxb.notification.base.Subscribe convert2JaxbElement(Subscribe subscribe) {
        return (com.ebmwebsourcing.wsstar.jaxb.notification.base.Subscribe) subscribe;
    }
}
