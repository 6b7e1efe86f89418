// Stand-in for the environment synchronizer's connection request.
package com.fenlalin.esstar.execution_environment_synchronizer_impl._1;

import javax.xml.bind.annotation.*;

@XmlRootElement(name = "connectToEnvironment",
        namespace = "http://esstar.fenlalin.com/execution_environment_synchronizer_impl/1")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConnectToEnvironment {

    private String endpointAddress;

    public void setEndpointAddress(String endpointAddress) {
        this.endpointAddress = endpointAddress;
    }
}
