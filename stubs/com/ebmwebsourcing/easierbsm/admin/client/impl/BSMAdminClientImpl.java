// Stand-in for the business monitoring admin client.
package com.ebmwebsourcing.easierbsm.admin.client.impl;

import com.ebmwebsourcing.easierbsm.BSMFactoryImpl.MonitoringNode;
import com.ebmwebsourcing.easierbsm.admin.client.api.BSMAdminClient;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;

import easierbsm.fenlalin.com.data.bsmadmin._1.*;

import java.util.List;

public class BSMAdminClientImpl implements BSMAdminClient {

    private final MonitoringNode node;

    public BSMAdminClientImpl(String address) {
        node = (MonitoringNode) Node.find(address);
    }

    public void connectToEsb(String adminAddress) {
        node.connectToEsb(Node.find(adminAddress));
    }

    public List<MonitoringEndpointType> getAllMonitoringEndpoints() {
        return node.getAllMonitoringEndpoints();
    }

    public void activateBusinessMonitoring(ActivateBusinessMonitoringType request) {
        node.activateBusinessMonitoring(request.getEndpoint());
    }
}
