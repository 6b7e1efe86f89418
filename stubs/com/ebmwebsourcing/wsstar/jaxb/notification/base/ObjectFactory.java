// Stand-in for the WS-BaseNotification JAXB object factory.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Notify createNotify() {
        return new Notify();
    }
}
