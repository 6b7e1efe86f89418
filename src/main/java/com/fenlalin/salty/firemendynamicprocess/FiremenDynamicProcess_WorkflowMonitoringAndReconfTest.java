/*
 * Runs an end-to-end workflow monitoring test. It starts an admin node and a monitoring node,
 * deploys the BPEL process and checks that its WSDL can be read. It then asks the BPEL engine for
 * process instance names and subscribes to workflow notifications using a template filled with the
 * first returned name. After wrapping the fireman endpoint, it starts the process on a
 * BPELInvokerThread and polls a mock consumer until two notifications arrive or the timeout
 * passes. Teardown matches the business monitoring test and runs in finally.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.easierbsm.BSMFactoryImpl;
import com.ebmwebsourcing.easierbsm.admin.client.impl.BSMAdminClientImpl;
import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;
import com.ebmwebsourcing.easycommons.xml.XMLPrettyPrinter;
import com.ebmwebsourcing.easyesb.admin.client.impl.AdminClientImpl;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.transporter.api.transport.TransportException;
import com.ebmwebsourcing.easyviper.administration.GetProcessInstancesNames;
import com.ebmwebsourcing.easyviper.administration.GetProcessInstancesNamesResponse;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;
import com.ebmwebsourcing.wsstar.jaxb.notification.base.ObjectFactory;
import com.fenlalin.esstar.execution_environment_synchronizer_impl._1.ConnectToEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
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

public class FiremenDynamicProcess_WorkflowMonitoringAndReconfTest {
	
	@Test
	public void testUseCase() {
		FiremenDynamicProcess_Main main = new FiremenDynamicProcess_Main();
		PrintStream err = System.err;
		// These three start as null so the finally block can tell which resources were actually
		// created.
		DocumentBuilder db = null;
		Node wsdmNode = null;
		NotificationConsumer_NotifierEndpoint_Server server = null;
		try {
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
			// The admin node is created before the factory is replaced; the monitoring node is
			// created afterwards with the new factory.
			main.createNode();
			// switch to WSDM and create the node
			ESBManagement.getInstance().setESBFactory(new BSMFactoryImpl());
			wsdmNode = ESBManagement.getInstance().createNode(
					new QName("http://monitoring.node.namespace", "WSDMNode"),
					"localhost", 9876, 8885);

            // prepare a connection request to the admin node of EASYVIPER
            ConnectToEnvironment reqConnect = new ConnectToEnvironment();
            reqConnect.setEndpointAddress("http://localhost:8085/services/adminExternalEndpoint");
            // The connection request is turned into a DOM document and printed.
            Document reqConnectAsDOM = SOAJAXBContext.getInstance().unmarshallAnyElement(reqConnect);
            System.out.println("Req Connect as Dom \n" + XMLPrettyPrinter.prettyPrint(reqConnectAsDOM));
            SOAPSender sender = new SOAPSender();
            AdminClientImpl adminClient = new AdminClientImpl("http://localhost:8085/services/adminExternalEndpoint");
            // create a business monitoring client on the wsdm node
            new BSMAdminClientImpl(
                    "http://localhost:8885/services/adminExternalEndpoint");
			
			// deploy all the real services
			main.startAllWebServices();
			main.setGUIOnAllWebServices(activeGUI);
			
			List<URL> bpelUrls = main
					.deployAndExposeBPEL(FiremenDynamicProcess_Main.BPEL_LOCATION);
			// A fixed four-second pause gives deployment time to settle before the checks.
			Thread.sleep(4000);

			Assert.assertNotNull(bpelUrls);
			Assert.assertTrue(bpelUrls.size() > 0);
			
			InputStream stream = null;
			try {
				// Appends "?wsdl" to the first exposed URL; being able to open the stream shows
				// the process answers. Assert.fail throws an AssertionError, which is not an
				// Exception, so it skips the outer catch and goes straight to finally.
				URL wsdlURL = new URI(bpelUrls.get(0).toString() + "?wsdl").toURL();
				stream = wsdlURL.openStream();
			}catch (Exception e) {
				Assert.fail("bpel not deployed");
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
			
			// Bounds the notification wait below.
			long MAX_TIMEOUT = 25 * 1000;
            // Start listening for notifications from the workflow monitoring
            // manager

            NotificationConsumerMock mock = new NotificationConsumerMock();
            // The two-second sleep lets the consumer server start before anything can notify it.
            server = new NotificationConsumer_NotifierEndpoint_Server(
                    mock,
                    "http://localhost:9806/workflowMonitoring");
            Thread.sleep(2000);

            db = DocumentBuilders.takeDocumentBuilder();
            // 1. request the instance name of the bpel
            GetProcessInstancesNames names = new GetProcessInstancesNames();
            QName bpeldef = new QName("http://fenlalin.com/salty/firemendynamicprocess", "FiremenDynamicProcess");
            names.setProcessDefinitionNameDataModel(bpeldef);
            Document payload = SOAJAXBContext.getInstance().unmarshallAnyElement(names);

            System.out.println(XMLPrettyPrinter.prettyPrint(payload));

            // Define the request URL: We use the SOAP endpoint of the
            // BPELEngineExternal.
            String workflowObservationAddress = "http://localhost:8085/services/BPELEngineExternal";
            String workflowGetProcessInstancesNamesSoapAction = "http://ebmwebsourcing.com/easyviper/administration/getProcessInstancesNames";
            // Asks the BPEL engine's external endpoint for the instance names of the definition
            // named just above.
            Document instancesNamesAsDom = sender.sendSoapRequest(
                    SOAPSender.createSOAPMessageRequest(payload),
                    workflowObservationAddress,
                    workflowGetProcessInstancesNamesSoapAction);

            // Keep the Body of the response and Test if there is no exception
            // returning for example.
            Assert.assertFalse(XMLPrettyPrinter.prettyPrint(instancesNamesAsDom).contains("xception"));

            // Copies the first element of the SOAP body into a fresh document, so the JAXB
            // conversion sees the response element as the root.
            Document body = db.newDocument();
            org.w3c.dom.Node firstElement = DOMUtil.getInstance().getFirstElement(SOAPHandler.getBody(instancesNamesAsDom));
            body.appendChild(body.importNode(firstElement, true));
            System.out.println("Body of Soap response : " + XMLPrettyPrinter.prettyPrint(body));

            // Instantiate the object representing the class of he jaxb type
            GetProcessInstancesNamesResponse instancesNames = (GetProcessInstancesNamesResponse) SOAJAXBContext
                    .getInstance().marshallAnyType(body,
                            GetProcessInstancesNamesResponse.class);

            // get(0) throws on an empty list; the outer catch then fails the test with that
            // message.
            System.out.println("Instance : " + instancesNames.getProcessDefinitionName().get(0));
            // Get the first instance name returned by the BPEL engine.
            String instanceName = instancesNames.getProcessDefinitionName().get(0);

            // 2. Read a file corresponding to a subscription
            String INSTANCE_NAME = "__INSTANCE_NAME__";
            File subFile = new File(Thread.currentThread().getContextClassLoader().getResource("workflowSubscribe.xml").toURI());
            BufferedReader r = new BufferedReader(new FileReader(subFile));
            // Every occurrence of the placeholder is replaced, and lines are joined with no
            // separator, so for example the lines "<a>" and "</a>" become "<a></a>".
            String subAsString = "";
            String line = "";
            try {
                while ((line = r.readLine()) != null) {
                    if (line.contains(INSTANCE_NAME)) {
                        line = line.replace(INSTANCE_NAME, instanceName);
                    }
                    subAsString += line;
                }
            } finally {
                r.close();
            }
            // getBytes uses the platform default charset, which the parser then reads back.
            Document subscribePayload = db.parse(new ByteArrayInputStream(subAsString.getBytes()));
            System.out.println(XMLPrettyPrinter.prettyPrint(subscribePayload));

            // Define the request URL: We use the SOAP endpoint of the BPELEngineExternal.
            String workflowNotificationAddress = "http://localhost:8085/services/BPELEngineExternal";
            String workflowSubscribeSoapAction = null;
            // Posted with a null SOAP action to the same engine endpoint.
            sender.sendSoapRequest(SOAPSender.createSOAPMessageRequest(subscribePayload), workflowNotificationAddress, workflowSubscribeSoapAction);
          
            
            // 3. wrap the fireman SOAP endpoint

			String soapAddress = "http://localhost:9609/fireman_firemannonrespondingSOAP";

			adminClient.wrapSoapEndpoint(soapAddress,
					soapAddress + "?wsdl", null);
			
			
			// 4. now, we start the BPEL
			Document bpelReqDom = db.parse(new File(Thread.currentThread().getContextClassLoader().getResource("bpelRequest.xml").toURI()));
			
			// The process call runs on its own thread, so the polling loop below can watch
			// notifications while the process is still running.
			BPELInvokerThread thread = new BPELInvokerThread(bpelReqDom, "http://localhost:8085/services/FireFightProcessEndpoint_proxy", "http://fenlalin.com/salty/firemendynamicprocessdescription/startFighting");
			System.out.println("START BPEL REQUEST ...............");
			thread.start();
			
			// 5. check the notifications
			
			// wait until we get at least two notifications
			int cpt = 1;
			long start = System.currentTimeMillis();
			
			// Registers the notification object factory with SOAJAXBContext before any Notify is
			// converted to DOM for printing.
			SOAJAXBContext.getInstance().addOtherObjectFactory(new Class [] {ObjectFactory.class});
			
			// Prints all notifications once a second and stops when at least two exist or 25
			// seconds have passed since start; with only one notification the loop runs out the
			// timeout and the assertion below fails.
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
					i++;
				}
				System.out.println();
				/** WAITING LOOP **/
				if ((mock.getNotifications().size() < 2 && (System
						.currentTimeMillis() - start) < MAX_TIMEOUT)) {
					continue;
				}
				break;
			}
			Assert.assertTrue(2 <= mock.getNotifications().size());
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
