// Stand-in for the BPEL engine's list of instance names.
package com.ebmwebsourcing.easyviper.administration;

import java.util.*;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "getProcessInstancesNamesResponse", namespace = "http://ebmwebsourcing.com/easyviper/administration")
public class GetProcessInstancesNamesResponse {

    private List<String> processDefinitionName = new ArrayList<String>();

    public List<String> getProcessDefinitionName() {
        return processDefinitionName;
    }
}
