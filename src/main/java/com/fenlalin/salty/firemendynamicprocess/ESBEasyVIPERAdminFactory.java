/*
 * Makes every ESB node a BPEL engine node: createNode passes its name, host, port and HTTP port
 * unchanged to a new BPELEngineNode and returns it.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.easyesb.soa.api.ESBFactory;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyviper.BPELEngineNode;

import java.io.IOException;

import javax.xml.namespace.QName;

/**
 * Creates ESB nodes that carry the BPEL engine.
 */
public class ESBEasyVIPERAdminFactory implements ESBFactory {

    public Node createNode(QName name, String host, int port, int httpPort) throws IOException {
        return new BPELEngineNode(name, host, port, httpPort);
    }
}
