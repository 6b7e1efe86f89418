// Stand-in for the monitoring activation request.
package easierbsm.fenlalin.com.data.bsmadmin._1;

import javax.xml.namespace.QName;

public class ActivateBusinessMonitoringType {

    private QName endpoint;

    public QName getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(QName endpoint) {
        this.endpoint = endpoint;
    }
}
