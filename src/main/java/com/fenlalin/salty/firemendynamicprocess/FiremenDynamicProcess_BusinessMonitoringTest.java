/*
 * Runs an end-to-end test that starts an admin node and a monitoring node, deploys the web
 * services and the BPEL process, and subscribes a mock consumer to metric events of the fireman
 * endpoint. It then calls that endpoint through its client proxy and polls the mock until a
 * notification arrives. Order matters: the nodes come first, then the services, the mock server,
 * the subscription, monitoring activation and finally the request. Everything started is stopped
 * in the finally block, with null checks for objects an earlier failure may have left uncreated.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.easierbsm.BSMFactoryImpl;
import com.ebmwebsourcing.easierbsm.admin.client.api.BSMAdminClient;
import com.ebmwebsourcing.easierbsm.admin.client.impl.BSMAdminClientImpl;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;
import com.ebmwebsourcing.easycommons.xml.XMLPrettyPrinter;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.transporter.api.transport.TransportException;
import com.ebmwebsourcing.easyevent.WSNHelper;
import com.ebmwebsourcing.esstar.management.UserManagementClientSOAP;
import com.ebmwebsourcing.wsstar.basenotification.datatypes.api.abstraction.Subscribe;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;

import easierbsm.fenlalin.com.data.bsmadmin._1.ActivateBusinessMonitoringType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;
import java.util.logging.LogManager;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;

import org.junit.Assert;
import org.junit.Test;
import org.ow2.petals.notifier.NotificationConsumer_NotifierEndpoint_Server;
import org.fenlalin.easiestdemo.wsoui.util.ESBManagement;
import org.w3c.dom.Document;

/**
 * Business Monitoring Use Case
 * 
 * This use case is only about business monitoring :
 * 
 * By using the SOAP Sender, we invoke the fireman endpoint through its client
 * proxy without using the deployed bpel process.
 * 
 * We check that we were notified for the request we made by checking in the
 * content of the notifications.
 */
public class FiremenDynamicProcess_BusinessMonitoringTest {
    @Test
    public void testUseCase() {
        FiremenDynamicProcess_Main main = new FiremenDynamicProcess_Main();
        // Captured at the start so the catch block reports to the error stream as it was when the
        // test began.
        PrintStream err = System.err;
        // These three start as null so the finally block can tell which resources were actually
        // created.
        DocumentBuilder db = null;
        Node wsdmNode = null;
        NotificationConsumer_NotifierEndpoint_Server server = null;
        try {
            // getResource returns null for a missing file, so a missing logging configuration ends
            // in a NullPointerException that the catch turns into a test failure.
            InputStream ins = new FileInputStream(new File(Thread
                    .currentThread().getContextClassLoader().getResource(
                            "firemanusecase-logging.properties").toURI()));
            LogManager.getLogManager().readConfiguration(ins);
            ins.close();
            // active the GUI or not ?
            boolean activeGUI = false;
            // first create the Admin node for EASYVIPER
            ESBManagement.getInstance().setESBFactory(
                    new ESBEasyVIPERAdminFactory());
            // setESBFactory is called right before each creation step, so the admin node is built
            // while the first factory is set and the monitoring node while the second one is.
            main.createNode();
            // switch to WSDM and create the node
            ESBManagement.getInstance().setESBFactory(
                    new BSMFactoryImpl());
            wsdmNode = ESBManagement.getInstance().createNode(
                    new QName("http://monitoring.node.namespace", "WSDMNode"),
                    "localhost", 9876, 8885);

            // create a business monitoring client on the wsdm node
            BSMAdminClient bsmClient = new BSMAdminClientImpl(
                    "http://localhost:8885/services/bsmadminExternalEndpoint");
            // Points the monitoring client at the admin node's external endpoint, which the admin
            // node created above serves.
            bsmClient.connectToEsb("http://localhost:8085/services/adminExternalEndpoint");
            // create a default admin client on the admin node of EASYVIPER
            AdminClientImpl adminClient = new AdminClientImpl(
                    "http://localhost:8085/services/adminExternalEndpoint");

            // deploy all the real services
            main.startAllWebServices();
            main.setGUIOnAllWebServices(activeGUI);
            List<URL> bpelUrls = main
                    .deployAndExposeBPEL(FiremenDynamicProcess_Main.BPEL_LOCATION);
            // A fixed four-second pause gives deployment time to settle; no readiness condition is
            // checked here.
            Thread.sleep(4000);

            Assert.assertNotNull(bpelUrls);
            Assert.assertTrue(bpelUrls.size() > 0);
            SOAPSender sender = new SOAPSender();
            long start = System.currentTimeMillis();
            // The same 25-second limit bounds both waiting loops below.
            long MAX_TIMEOUT = 25 * 1000;
            long timeout = 0;

            // Polls once a second until at least two monitoring endpoints exist or 25 seconds have
            // passed since start. For example, if they appear after 3 seconds the loop ends after
            // about three passes; if they never appear, the assertion below fails with the actual
            // count.
            while (bsmClient.getAllMonitoringEndpoints().size() < 2
                    && timeout < MAX_TIMEOUT) {
                System.out.println("Waiting for monitoring endpoints to be deployed ...");
                Thread.sleep(1000);
                timeout = System.currentTimeMillis() - start;
            }

            // Exactly two are expected, so a third endpoint also fails the test.
            Assert.assertEquals(2, bsmClient.getAllMonitoringEndpoints().size());

            // check that we have the right monitoring endpoint
            String address = bsmClient.getAllMonitoringEndpoints().get(0).getAddress();
            System.out.println("ADDRESS : " + address);
            Assert.assertTrue(address.contains("firemansendingfaultSOAP"));

            // create a NotificationConsumerMock
            NotificationConsumerMock mock = new NotificationConsumerMock();
            // The mock is served at the same consumer address that the subscription below names,
            // so notifications sent there reach mock; the two-second sleep lets the server start.
            server = new NotificationConsumer_NotifierEndpoint_Server(mock,
                    "http://localhost:9805/firemansendingfaultSOAP_WSDMMonitoringConsumer");
            Thread.sleep(2000);

            // Borrowed from a shared pool; the finally block hands it back.
            db = DocumentBuilders.takeDocumentBuilder();

            // do a subscription to the fireman service
            UserManagementClientSOAP client = new UserManagementClientSOAP(
                    "http://localhost:8885/services/firemansendingfaultSOAP_WSDMMonitoringClientProxyEndpoint");

            // Subscribes to the WSDM MOWS MetricsCapability event topic.
            QName topicUsed = new QName(
                    "http://docs.oasis-open.org/wsdm/2004/12/mows/wsdm-mows-events.xml",
                    "MetricsCapability", "mows-ev");

            Subscribe subscribe = WSNHelper
                    .createSubscription(
                            "http://localhost:9805/firemansendingfaultSOAP_WSDMMonitoringConsumer",
                            topicUsed);

            // The subscription goes through the monitoring client proxy of the fireman endpoint,
            // after the consumer server is already listening.
            client.subscribe(WSNHelper
                    .convert2JaxbElement(subscribe));

            String soapAddress = "http://localhost:9609/fireman_firemannonrespondingSOAP";

            
            // wrap the fireman SOAP endpoint
            adminClient.wrapSoapEndpoint(soapAddress,
                    soapAddress + "?wsdl",
                    null);
            
            QName firemanEndpoint = new QName("http://www.example.org/fireman/", "firemansendingfaultSOAP");
            ActivateBusinessMonitoringType activateBusinessMonitoringRequest = new ActivateBusinessMonitoringType();
            activateBusinessMonitoringRequest.setEndpoint(firemanEndpoint);
            
            // Monitoring is switched on for the fireman endpoint, then the test waits ten seconds
            // before sending the request.
            bsmClient.activateBusinessMonitoring(activateBusinessMonitoringRequest);
            Thread.sleep(10 * 1000);
            
            // prepare the payload
            Document firemanRequest = db.parse(new File(Thread.currentThread()
                    .getContextClassLoader().getResource(
                            "firemanGetHealthRequest.xml").toURI()));
            System.out.println("@@ REQ @@\n"
                    + XMLPrettyPrinter.prettyPrint(firemanRequest));

            // call via the client proxy of the fireman service
            Document firemanResponse = sender
                    .sendSoapRequest(
                            SOAPSender.createSOAPMessageRequest(firemanRequest),
                            "http://localhost:8085/services/firemansendingfaultSOAPClientProxyEndpoint",
                            "http://www.example.org/fireman/getHealth");
            System.out.println("@@ RES @@\n"
                    + XMLPrettyPrinter.prettyPrint(firemanResponse));

            Assert.assertNotNull(firemanResponse);

            // Once a second, prints every received notification. Any notification mentioning
            // getHealth must also contain "health ok", or the test fails at once. The loop ends as
            // soon as at least one notification exists, or 25 seconds after the reset start. For
            // example, if the first notification is not about getHealth, the loop still stops and
            // the foundHealth assertion fails.
            int cpt = 1;
            start = System.currentTimeMillis();
            boolean foundHealth = false;
            while (true) {
                Thread.sleep(1000);
                System.out.println("##### " + cpt);
                cpt++;
                int i = 0;
                for (Notify n : mock.getNotifications()) {
                    String notifAsString = XMLPrettyPrinter
                            .prettyPrint(SOAJAXBContext.getInstance()
                                    .unmarshallAnyElement(n));
                    System.out.println(i + " --\n" + notifAsString);
                    // test for the getHealth
                    if (notifAsString.contains("getHealth")) {
                        // check the content is correct!
                        if (!notifAsString.contains("health ok")) {
                            Assert.fail();
                        } else {
                            foundHealth = true;
                        }
                    }
                    i++;
                }
                System.out.println();
                /** WAITING LOOP **/
                if ((mock.getNotifications().size() < 1 && (System.currentTimeMillis() - start) < MAX_TIMEOUT)) {
                    continue;
                }
                break;
            }

            Assert.assertTrue(foundHealth);
            Assert.assertTrue(1 <= mock.getNotifications().size());
            
        } catch (Exception e) {
            // Any exception fails the test with its message after printing the trace.
            e.printStackTrace(err);
            Assert.fail(e.getMessage());
        } finally {
            // stop
            if (db != null) {
                DocumentBuilders.releaseDocumentBuilder(db);
            }
            // Services are stopped before the nodes and the consumer server; a TransportException
            // while stopping also fails the test.
            main.stopAllWebServices();
            try {
                main.stopNode();
                if (wsdmNode != null) {
                    wsdmNode.stop();
                }
                if (server != null) {
                	server.shutdown();
                }
            } catch (TransportException e) {
                e.printStackTrace();
                Assert.fail(e.getLocalizedMessage());
            }
        }
    }
}
