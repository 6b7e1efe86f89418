// Stand-in for the demo's ESB management.
package org.fenlalin.easiestdemo.wsoui.util;

import com.ebmwebsourcing.easyesb.soa.api.ESBFactory;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;

import java.io.IOException;

import javax.xml.namespace.QName;

public final class ESBManagement {

    private static final ESBManagement INSTANCE = new ESBManagement();

    private ESBFactory factory;

    public static ESBManagement getInstance() {
        return INSTANCE;
    }

    public void setESBFactory(ESBFactory factory) {
        this.factory = factory;
    }

    public Node createNode(QName name, String host, int port, int httpPort) throws IOException {
        return factory.createNode(name, host, port, httpPort);
    }
}
