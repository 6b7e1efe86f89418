// Stand-in for the easycommons SOAP 1.1 envelope reader.
package com.ebmwebsourcing.easycommons.soap.handler;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;

import org.w3c.dom.*;

public final class SOAPHandler {

    public static Element getBody(Document envelope) {
        return (Element) envelope.getElementsByTagNameNS(SOAPSender.SOAP_NS, "Body").item(0);
    }

    public static Element getPayload(Document envelope) {
        return DOMUtil.getInstance().getFirstElement(getBody(envelope));
    }
}
