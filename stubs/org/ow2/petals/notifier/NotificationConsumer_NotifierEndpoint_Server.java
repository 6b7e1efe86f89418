// Stand-in for the notifier's consumer endpoint (HTTP).
package org.ow2.petals.notifier;

import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;

public class NotificationConsumer_NotifierEndpoint_Server implements HttpHandler {

    private final NotificationConsumerDecorator decorator;

    private final HttpServer server;

    public NotificationConsumer_NotifierEndpoint_Server(NotificationConsumerDecorator decorator, String address)
            throws IOException {
        this.decorator = decorator;
        URL url = new URL(address);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), this);
        server.start();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            decorator.notify((Notify) SOAJAXBContext.getInstance().marshallAnyType(
                    SOAPHandler.getPayload(DocumentBuilders.parse(exchange.getRequestBody())), Notify.class));
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(202, -1);
        exchange.close();
    }

    public void shutdown() {
        server.stop(0);
    }
}
