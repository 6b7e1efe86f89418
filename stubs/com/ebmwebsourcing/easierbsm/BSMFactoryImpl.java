// Stand-in for the business monitoring node factory and its nodes.
package com.ebmwebsourcing.easierbsm;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easyesb.soa.api.ESBFactory;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyevent.NotificationProducer;

import easierbsm.fenlalin.com.data.bsmadmin._1.MonitoringEndpointType;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;

public class BSMFactoryImpl implements ESBFactory {

    public Node createNode(QName name, String host, int port, int httpPort) throws IOException {
        return new MonitoringNode(name, host, port, httpPort);
    }

    public static class MonitoringNode extends Node implements Node.Listener {

        private final List<Node> esbs = new CopyOnWriteArrayList<Node>();

        private final Map<QName, NotificationProducer> producers = new ConcurrentHashMap<QName, NotificationProducer>();

        private final Set<QName> active = new CopyOnWriteArraySet<QName>();

        MonitoringNode(QName name, String host, int port, int httpPort) throws IOException {
            super(name, host, port, httpPort);
        }

        public void connectToEsb(Node esb) {
            esbs.add(esb);
            esb.listeners.add(this);
        }

        public synchronized List<MonitoringEndpointType> getAllMonitoringEndpoints() {
            List<MonitoringEndpointType> all = new ArrayList<MonitoringEndpointType>();
            for (Node esb : esbs) {
                for (Endpoint endpoint : esb.getEndpoints()) {
                    if (endpoint.wsdl == null) {
                        continue;
                    }
                    String monitor = endpoint.name.getLocalPart() + "_WSDMMonitoringClientProxyEndpoint";
                    if (!producers.containsKey(endpoint.name)) {
                        producers.put(endpoint.name, new NotificationProducer(address(monitor)));
                        addEndpoint(monitor, producers.get(endpoint.name));
                    }
                    MonitoringEndpointType monitoring = new MonitoringEndpointType();
                    monitoring.setAddress(address(monitor));
                    all.add(monitoring);
                }
            }
            return all;
        }

        public void activateBusinessMonitoring(QName endpoint) {
            active.add(endpoint);
        }

        public void exchanged(Endpoint endpoint, Document request, Document reply) {
            if (active.contains(endpoint.name) && producers.containsKey(endpoint.name)) {
                producers.get(endpoint.name).notify("MetricsCapability", SOAPHandler.getPayload(request),
                        SOAPHandler.getPayload(reply));
            }
        }
    }
}
