// Stand-in for the WS-BaseNotification Notify element.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

import java.util.*;

import javax.xml.bind.annotation.*;

import org.w3c.dom.Element;

@XmlRootElement(name = "Notify")
public class Notify {

    @XmlElement(name = "NotificationMessage")
    private NotificationMessage notificationMessage;

    Notify() {
    }

    /**
     * WS-BaseNotification lets one Notify carry several NotificationMessage elements; this stub
     * carries one.
     */
    public Notify(String topic, Element... message) {
        notificationMessage = new NotificationMessage();
        notificationMessage.topic = topic;
        notificationMessage.message = new Message();
        notificationMessage.message.any = Arrays.asList(message);
    }

    static class NotificationMessage {
        @XmlElement(name = "Topic")
        String topic;
        @XmlElement(name = "Message")
        Message message;
    }

    static class Message {
        @XmlAnyElement
        List<Element> any;
    }
}
