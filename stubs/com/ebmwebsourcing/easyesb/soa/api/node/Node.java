// Stand-in for an ESB node: SOAP endpoints over HTTP, found in-process.
package com.ebmwebsourcing.easyesb.soa.api.node;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easycommons.xml.*;
import com.ebmwebsourcing.easyesb.transporter.api.transport.TransportException;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import javax.xml.namespace.QName;

import org.w3c.dom.*;

public class Node implements HttpHandler {

    private static final Map<String, Node> NODES = new ConcurrentHashMap<String, Node>();

    public abstract static class Endpoint {
        public final QName name;
        public final String wsdl;

        public Endpoint(QName name, String wsdl) {
            this.name = name;
            this.wsdl = wsdl;
        }

        public abstract Document invoke(Document request, String soapAction) throws Exception;
    }

    public interface Listener {
        void exchanged(Endpoint endpoint, Document request, Document reply);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private final Map<String, Endpoint> endpoints = Collections.synchronizedMap(new LinkedHashMap<String, Endpoint>());

    private final String key;

    // A pool, since a running process calls back into its own node.
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final HttpServer server;

    public Node(QName name, String host, int port, int httpPort) throws IOException {
        key = host + ":" + httpPort;
        server = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        server.createContext("/services/", this);
        server.setExecutor(executor);
        server.start();
        NODES.put(key, this);
    }

    public static Node find(String address) {
        URI uri = URI.create(address);
        return NODES.get(uri.getHost() + ":" + uri.getPort());
    }

    public String address(String name) {
        return "http://" + key + "/services/" + name;
    }

    public void addEndpoint(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public List<Endpoint> getEndpoints() {
        synchronized (endpoints) {
            return new ArrayList<Endpoint>(endpoints.values());
        }
    }

    public String wrapSoapEndpoint(final String address, String wsdl, String name) throws Exception {
        Document description = DocumentBuilders.parse(new URL(wsdl).openStream());
        Element port = port(description, address);
        String proxy = name != null ? name : port.getAttribute("name") + "ClientProxyEndpoint";
        addEndpoint(proxy, new Endpoint(new QName(description.getDocumentElement().getAttribute("targetNamespace"),
                port.getAttribute("name")), wsdl) {
            public Document invoke(Document request, String soapAction) throws Exception {
                return new SOAPSender().sendSoapRequest(request, address, soapAction);
            }
        });
        return address(proxy);
    }

    protected static Element port(Document wsdl, String address) {
        NodeList ports = wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "port");
        for (int i = 0; i < ports.getLength(); i++) {
            Element port = (Element) ports.item(i);
            if (address == null || address.equals(location(port))) {
                return port;
            }
        }
        return null;
    }

    protected static String location(Element port) {
        return DOMUtil.getInstance().getFirstElement(port).getAttribute("location");
    }

    public void handle(HttpExchange exchange) throws IOException {
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring("/services/".length()));
        Document request = null;
        Document reply;
        int code = 200;
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                reply = DocumentBuilders.parse(new URL(endpoint.wsdl).openStream());
            } else {
                request = DocumentBuilders.parse(exchange.getRequestBody());
                String action = exchange.getRequestHeaders().getFirst("SOAPAction");
                reply = endpoint.invoke(request, action == null ? null : action.replace("\"", ""));
            }
        } catch (Exception e) {
            code = 500;
            reply = DocumentBuilders.newDocument();
            Element fault = (Element) reply.appendChild(reply.createElementNS(SOAPSender.SOAP_NS, "soapenv:Fault"));
            fault.appendChild(reply.createElement("faultcode")).setTextContent("soapenv:Server");
            fault.appendChild(reply.createElement("faultstring")).setTextContent(e.toString());
            reply = SOAPSender.createSOAPMessageRequest(reply);
        }
        byte[] bytes = XMLPrettyPrinter.prettyPrint(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        if (request != null && endpoint.wsdl != null) {
            for (Listener listener : listeners) {
                listener.exchanged(endpoint, request, reply);
            }
        }
    }

    public void stop() throws TransportException {
        NODES.remove(key);
        server.stop(0);
        executor.shutdownNow();
    }
}
