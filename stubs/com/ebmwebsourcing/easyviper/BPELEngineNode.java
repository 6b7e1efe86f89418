// Stand-in for the BPEL engine node.
package com.ebmwebsourcing.easyviper;

import static com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELValidator.BPEL_NS;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;
import com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext;
import com.ebmwebsourcing.easycommons.soap.handler.*;
import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyevent.NotificationProducer;
import com.ebmwebsourcing.easyviper.administration.*;

import java.io.IOException;
import java.net.URL;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.w3c.dom.*;

public class BPELEngineNode extends Node {

    private final NotificationProducer producer = new NotificationProducer(address("BPELEngineExternal")) {
        public Document invoke(Document request, String soapAction) throws JAXBException {
            if (SOAPHandler.getPayload(request).getLocalName().equals("Subscribe")) {
                return super.invoke(request, soapAction);
            }
            GetProcessInstancesNames names = (GetProcessInstancesNames) SOAJAXBContext.getInstance()
                    .marshallAnyType(SOAPHandler.getPayload(request), GetProcessInstancesNames.class);
            GetProcessInstancesNamesResponse response = new GetProcessInstancesNamesResponse();
            String instance = waiting.get(names.getProcessDefinitionNameDataModel());
            if (instance != null) {
                response.getProcessDefinitionName().add(instance);
            }
            return SOAPSender.createSOAPMessageRequest(SOAJAXBContext.getInstance().unmarshallAnyElement(response));
        }
    };

    private final Map<QName, String> waiting = new ConcurrentHashMap<QName, String>();

    private int instances;

    public BPELEngineNode(QName name, String host, int port, int httpPort) throws IOException {
        super(name, host, port, httpPort);
        addEndpoint("BPELEngineExternal", producer);
    }

    public List<URL> deploy(URL bpel) throws Exception {
        Element process = DocumentBuilders.parse(bpel.openStream()).getDocumentElement();
        final QName id = new QName(process.getAttribute("targetNamespace"), process.getAttribute("name"));
        final Element sequence = (Element) process.getElementsByTagNameNS(BPEL_NS, "sequence").item(0);
        NodeList imports = process.getElementsByTagNameNS(BPEL_NS, "import");
        List<Document> wsdls = new ArrayList<Document>();
        for (int i = 0; i < imports.getLength(); i++) {
            URL location = new URL(bpel, ((Element) imports.item(i)).getAttribute("location"));
            Document wsdl = DocumentBuilders.parse(location.openStream());
            wsdl.setDocumentURI(location.toString());
            wsdls.add(wsdl);
        }
        final Map<String, String> partners = new HashMap<String, String>();
        NodeList invokes = process.getElementsByTagNameNS(BPEL_NS, "invoke");
        for (int i = 0; i < invokes.getLength(); i++) {
            String operation = ((Element) invokes.item(i)).getAttribute("operation");
            Document wsdl = offering(wsdls, operation);
            partners.put(operation, wrapSoapEndpoint(location(port(wsdl, null)), wsdl.getDocumentURI(), null));
        }
        List<URL> exposed = new ArrayList<URL>();
        NodeList receives = process.getElementsByTagNameNS(BPEL_NS, "receive");
        for (int i = 0; i < receives.getLength(); i++) {
            Element receive = (Element) receives.item(i);
            if (!receive.getAttribute("createInstance").equals("yes")) {
                continue;
            }
            Document wsdl = offering(wsdls, receive.getAttribute("operation"));
            String port = port(wsdl, null).getAttribute("name");
            addEndpoint(port + "_proxy", new Endpoint(
                    new QName(wsdl.getDocumentElement().getAttribute("targetNamespace"), port), wsdl.getDocumentURI()) {
                public Document invoke(Document request, String soapAction) throws Exception {
                    return run(next(id), sequence, partners, request);
                }
            });
            exposed.add(new URL(address(port + "_proxy")));
        }
        next(id);
        return exposed;
    }

    private static Document offering(List<Document> wsdls, String operation) {
        for (Document wsdl : wsdls) {
            NodeList operations = wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "operation");
            for (int i = 0; i < operations.getLength(); i++) {
                if (((Element) operations.item(i)).getAttribute("name").equals(operation)) {
                    return wsdl;
                }
            }
        }
        throw new IllegalArgumentException("no imported WSDL offers " + operation);
    }

    private synchronized String next(QName id) {
        return waiting.put(id, id.getLocalPart() + "_" + ++instances);
    }

    /**
     * Only receive, assign, invoke and reply are acted on, taken in order from the first sequence
     * of the process. Other activities are notified but otherwise skipped, whereas a WS-BPEL 2.0
     * engine also runs activities such as if, while and flow.
     */
    private Document run(String instance, Element sequence, Map<String, String> partners, Document request)
            throws Exception {
        Map<String, Document> variables = new HashMap<String, Document>();
        Document reply = null;
        for (org.w3c.dom.Node node = sequence.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element activity = (Element) node;
            String type = activity.getLocalName();
            if (type.equals("receive")) {
                variables.put(activity.getAttribute("variable"), copy(SOAPHandler.getPayload(request)));
            } else if (type.equals("assign")) {
                NodeList froms = activity.getElementsByTagNameNS(BPEL_NS, "from");
                NodeList tos = activity.getElementsByTagNameNS(BPEL_NS, "to");
                for (int i = 0; i < froms.getLength(); i++) {
                    Element from = (Element) froms.item(i);
                    variables.put(((Element) tos.item(i)).getAttribute("variable"), from.hasAttribute("variable")
                            ? variables.get(from.getAttribute("variable"))
                            : copy(DOMUtil.getInstance().getFirstElement(DOMUtil.getInstance().getFirstElement(from))));
                }
            } else if (type.equals("invoke")) {
                Document response = new SOAPSender().sendSoapRequest(
                        SOAPSender.createSOAPMessageRequest(variables.get(activity.getAttribute("inputVariable"))),
                        partners.get(activity.getAttribute("operation")), null);
                variables.put(activity.getAttribute("outputVariable"), copy(SOAPHandler.getPayload(response)));
            } else if (type.equals("reply")) {
                reply = SOAPSender.createSOAPMessageRequest(variables.get(activity.getAttribute("variable")));
            }
            producer.notify(instance, activity);
        }
        return reply;
    }

    private static Document copy(Element element) {
        Document document = DocumentBuilders.newDocument();
        document.appendChild(document.importNode(element, true));
        return document;
    }
}
