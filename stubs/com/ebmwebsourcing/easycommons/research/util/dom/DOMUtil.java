// Stand-in for the easycommons DOM helper.
package com.ebmwebsourcing.easycommons.research.util.dom;

import org.w3c.dom.*;

public final class DOMUtil {

    private static final DOMUtil INSTANCE = new DOMUtil();

    public static DOMUtil getInstance() {
        return INSTANCE;
    }

    public Element getFirstElement(Node parent) {
        Node child = parent.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }
}
