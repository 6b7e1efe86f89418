// Stand-in for the easybox context.
package com.ebmwebsourcing.easybox.api;

public class XmlContext {

    public XmlObjectReader createReader() {
        return new XmlObjectReader();
    }
}
