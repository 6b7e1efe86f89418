/*
 * Collects every Notify delivered to it in memory so a test can inspect them; getNotifications
 * returns the live list itself.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ow2.petals.notifier.NotificationConsumerDecorator;

public class NotificationConsumerMock implements NotificationConsumerDecorator {

    /**
     * A copy-on-write list lets notify add items while a test thread iterates, with no
     * ConcurrentModificationException; each loop sees a snapshot.
     */
    private final List<Notify> notifications = new CopyOnWriteArrayList<Notify>();

    public List<Notify> getNotifications() {
        return notifications;
    }

    @Override
    public void notify(Notify notification) {
        System.out.println("***************************** NEW Fireman NOTIFICATION ***********************");
        notifications.add(notification);
    }
}
