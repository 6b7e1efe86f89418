// Stand-in for the easycommons SOAP 1.1 client (HTTP).
package com.ebmwebsourcing.easycommons.soap.handler;

import com.ebmwebsourcing.easycommons.xml.*;

import java.net.*;

import org.jdom.JDOMException;
import org.w3c.dom.*;

public class SOAPSender {

    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public static Document createSOAPMessageRequest(Document payload) {
        Document envelope = DocumentBuilders.newDocument();
        Element body = envelope.createElementNS(SOAP_NS, "soapenv:Body");
        envelope.appendChild(envelope.createElementNS(SOAP_NS, "soapenv:Envelope")).appendChild(body);
        body.appendChild(envelope.importNode(payload.getDocumentElement(), true));
        return envelope;
    }

    public Document sendSoapRequest(Document request, String address, String soapAction)
            throws SOAPException, JDOMException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.getOutputStream().write(XMLPrettyPrinter.prettyPrint(request).getBytes("UTF-8"));
            int code = connection.getResponseCode();
            if (code == 202) {
                return null;
            }
            return DocumentBuilders.parse(code < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (Exception e) {
            throw new SOAPException(e);
        }
    }
}
