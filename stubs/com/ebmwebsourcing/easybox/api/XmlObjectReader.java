// Stand-in for the easybox reader (WSDL 1.1 through wsdl4j).
package com.ebmwebsourcing.easybox.api;

import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import java.net.URL;

import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;

public class XmlObjectReader {

    public <T> T readDocument(URL url, Class<T> type) throws WSDLException {
        return type.cast(new Definitions(WSDLFactory.newInstance().newWSDLReader().readWSDL(url.toString())));
    }
}
