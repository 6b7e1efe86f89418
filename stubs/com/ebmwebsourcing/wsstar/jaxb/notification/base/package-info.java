// Stand-in for the WS-BaseNotification JAXB namespace.
@XmlSchema(namespace = "http://docs.oasis-open.org/wsn/b-2", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

import javax.xml.bind.annotation.*;
