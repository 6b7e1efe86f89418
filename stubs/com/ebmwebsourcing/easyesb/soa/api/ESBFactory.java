// Stand-in for the ESB node factory.
package com.ebmwebsourcing.easyesb.soa.api;

import com.ebmwebsourcing.easyesb.soa.api.node.Node;

import java.io.IOException;

import javax.xml.namespace.QName;

public interface ESBFactory {

    Node createNode(QName name, String host, int port, int httpPort) throws IOException;
}
