// Stand-in for the easybox context factory.
package com.ebmwebsourcing.easybox.api;

public class XmlContextFactory {

    public XmlContext newContext() {
        return new XmlContext();
    }
}
