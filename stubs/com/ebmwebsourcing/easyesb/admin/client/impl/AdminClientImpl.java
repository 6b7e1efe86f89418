// Stand-in for the ESB admin client.
package com.ebmwebsourcing.easyesb.admin.client.impl;

import com.ebmwebsourcing.easyesb.soa.api.node.Node;

public class AdminClientImpl {

    private final Node node;

    public AdminClientImpl(String address) {
        node = Node.find(address);
    }

    public String wrapSoapEndpoint(String address, String wsdl, String name) throws Exception {
        return node.wrapSoapEndpoint(address, wsdl, name);
    }
}
