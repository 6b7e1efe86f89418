// Stand-in for the WS-BaseNotification Subscribe abstraction, implemented by its JAXB model.
package com.ebmwebsourcing.wsstar.basenotification.datatypes.api.abstraction;

public interface Subscribe {
}
