// Stand-in for the easycommons DOM builder pool: a new namespace-aware builder each time.
package com.ebmwebsourcing.easycommons.xml;

import java.io.*;

import javax.xml.parsers.*;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class DocumentBuilders {

    public static DocumentBuilder takeDocumentBuilder() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void releaseDocumentBuilder(DocumentBuilder builder) {
    }

    public static Document newDocument() {
        return takeDocumentBuilder().newDocument();
    }

    public static Document parse(InputStream in) throws SAXException, IOException {
        return takeDocumentBuilder().parse(in);
    }
}
