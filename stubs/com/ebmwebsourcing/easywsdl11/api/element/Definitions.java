// Stand-in for the easywsdl11 root element.
package com.ebmwebsourcing.easywsdl11.api.element;

import javax.wsdl.Definition;

public class Definitions {

    private final Definition model;

    public Definitions(Definition model) {
        this.model = model;
    }

    public Definition getModel() {
        return model;
    }
}
