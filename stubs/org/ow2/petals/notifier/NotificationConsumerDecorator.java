// Stand-in for the notifier's consumer callback.
package org.ow2.petals.notifier;

import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;

public interface NotificationConsumerDecorator {

    void notify(Notify notification);
}
