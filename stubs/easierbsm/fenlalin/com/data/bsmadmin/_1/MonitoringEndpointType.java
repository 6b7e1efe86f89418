// Stand-in for the monitoring endpoint description.
package easierbsm.fenlalin.com.data.bsmadmin._1;

public class MonitoringEndpointType {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
