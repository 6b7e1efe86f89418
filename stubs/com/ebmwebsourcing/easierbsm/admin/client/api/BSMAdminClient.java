// Stand-in for the business monitoring admin client.
package com.ebmwebsourcing.easierbsm.admin.client.api;

import easierbsm.fenlalin.com.data.bsmadmin._1.*;

import java.util.List;

public interface BSMAdminClient {

    void connectToEsb(String adminAddress);

    List<MonitoringEndpointType> getAllMonitoringEndpoints();

    void activateBusinessMonitoring(ActivateBusinessMonitoringType request);
}
