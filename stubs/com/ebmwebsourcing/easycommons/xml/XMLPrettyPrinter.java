// Stand-in for the easycommons XML printer.
package com.ebmwebsourcing.easycommons.xml;

import java.io.StringWriter;

import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public final class XMLPrettyPrinter {

    public static String prettyPrint(Node node) {
        StringWriter out = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(node), new StreamResult(out));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
