/*
 * Runs the firemen demo from main in a fixed order. ESBEasyVIPERAdminFactory is registered with
 * ESBManagement and a node is created. The two fireman services are published, their windows are
 * opened, and the BPEL process is deployed on the node, with each returned address printed. After
 * Enter, the services and then the node are stopped. Only createNode sets the node field, so
 * deployAndExposeBPEL and stopNode need it to run first.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.transporter.api.transport.TransportException;
import com.ebmwebsourcing.easyviper.BPELEngineNode;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

import org.example.fireman.FiremanImpl;
import org.fenlalin.easiestdemo.wsoui.util.ESBManagement;

/**
 * The demo: the admin node with its BPEL engine, the two firemen, and the process deployed.
 */
public class FiremenDynamicProcess_Main {

    /**
     * Looked up from the classpath root; it is null when the resource is absent.
     */
    public static final URL BPEL_LOCATION = FiremenDynamicProcess_Main.class.getResource("/FiremenDynamicProcess.bpel");

    private static final String FIREMAN_NS = "http://www.example.org/fireman/";

    /** The ports of fireman.wsdl, at http://localhost:9609/fireman_PORT. */
    private static final String[] FIREMAN_PORTS = {"firemansendingfaultSOAP", "firemannonrespondingSOAP"};

    private Node node;

    /**
     * Filled by startAllWebServices and emptied by stopAllWebServices; the GUI switch reaches only
     * the endpoints it holds.
     */
    private final List<Endpoint> endpoints = new ArrayList<Endpoint>();

    public void createNode() throws IOException {
        node = ESBManagement.getInstance().createNode(
                new QName("http://fenlalin.com/salty/firemendynamicprocess", "AdminNode"), "localhost", 9875, 8085);
    }

    public void startAllWebServices() {
        for (String port : FIREMAN_PORTS) {
            Endpoint endpoint = Endpoint.create(new FiremanImpl(port));
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put(Endpoint.WSDL_SERVICE, new QName(FIREMAN_NS, "Fireman_WSOUIService"));
            properties.put(Endpoint.WSDL_PORT, new QName(FIREMAN_NS, port));
            endpoint.setProperties(properties);
            endpoint.publish("http://localhost:9609/fireman_" + port);
            endpoints.add(endpoint);
        }
    }

    public void setGUIOnAllWebServices(boolean on) {
        for (Endpoint endpoint : endpoints) {
            ((FiremanImpl) endpoint.getImplementor()).setGUI(on);
        }
    }

    /**
     * The cast throws ClassCastException unless createNode produced a BPELEngineNode, the type
     * made by ESBEasyVIPERAdminFactory. Before createNode the node is null, so this throws
     * NullPointerException.
     */
    public List<URL> deployAndExposeBPEL(URL bpel) throws Exception {
        return ((BPELEngineNode) node).deploy(bpel);
    }

    public void stopAllWebServices() {
        // Windows close before the endpoints stop, and the list is cleared afterwards so a later
        // start begins empty.
        setGUIOnAllWebServices(false);
        for (Endpoint endpoint : endpoints) {
            endpoint.stop();
        }
        endpoints.clear();
    }

    public void stopNode() throws TransportException {
        node.stop();
    }

    public static void main(String[] args) throws Exception {
        ESBManagement.getInstance().setESBFactory(new ESBEasyVIPERAdminFactory());
        FiremenDynamicProcess_Main main = new FiremenDynamicProcess_Main();
        main.createNode();
        main.startAllWebServices();
        main.setGUIOnAllWebServices(true);
        for (URL url : main.deployAndExposeBPEL(BPEL_LOCATION)) {
            System.out.println("Process exposed at " + url);
        }
        System.out.println("Press Enter to stop.");
        // Blocks until a byte arrives on standard input, such as the newline from Enter.
        System.in.read();
        main.stopAllWebServices();
        main.stopNode();
    }
}
