// Stand-in for the BPEL engine's instance names request.
package com.ebmwebsourcing.easyviper.administration;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

@XmlRootElement(name = "getProcessInstancesNames", namespace = "http://ebmwebsourcing.com/easyviper/administration")
public class GetProcessInstancesNames {

    private QName processDefinitionNameDataModel;

    public QName getProcessDefinitionNameDataModel() {
        return processDefinitionNameDataModel;
    }

    public void setProcessDefinitionNameDataModel(QName processDefinitionNameDataModel) {
        this.processDefinitionNameDataModel = processDefinitionNameDataModel;
    }
}
