// Stand-in for the BPEL static validator.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import java.net.URL;
import java.util.*;

import javax.wsdl.*;

import org.w3c.dom.*;

public class BPELValidator {

    public static final String BPEL_NS = "http://docs.oasis-open.org/wsbpel/2.0/process/executable";

    private static final String[] NAMED = {"partnerLink", "operation", "variable", "inputVariable", "outputVariable"};

    public ValidatorResult validate(URL bpel) throws Exception {
        ValidatorResult result = new ValidatorResult();
        Element process = DocumentBuilders.parse(bpel.openStream()).getDocumentElement();
        if (!BPEL_NS.equals(process.getNamespaceURI()) || !process.getLocalName().equals("process")) {
            result.getErrors().add("the root is not a WS-BPEL 2.0 executable process");
            return result;
        }
        // Each declaration as "kind name".
        Set<String> declared = new HashSet<String>();
        // Declarations are pooled across the process, while WS-BPEL resolves variable and partner
        // link names by enclosing scope.
        NodeList elements = process.getElementsByTagNameNS(BPEL_NS, "*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            String kind = element.getLocalName();
            if (kind.equals("partnerLink") || kind.equals("variable")) {
                declared.add(kind + " " + element.getAttribute("name"));
            } else if (kind.equals("import")) {
                URL location = new URL(bpel, element.getAttribute("location"));
                try {
                    for (Object portType : new XmlContextFactory().newContext().createReader()
                            .readDocument(location, Definitions.class).getModel().getAllPortTypes().values()) {
                        for (Object operation : ((PortType) portType).getOperations()) {
                            declared.add("operation " + ((Operation) operation).getName());
                        }
                    }
                } catch (Exception e) {
                    result.getErrors().add("import " + location + " cannot be read: " + e.getMessage());
                }
            }
        }
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            // In WS-BPEL an onEvent's variable attribute declares a variable; here it is checked
            // as a use, reported unless some variable element has that name.
            for (String attribute : NAMED) {
                String named = (attribute.endsWith("ariable") ? "variable" : attribute) + " " + element.getAttribute(attribute);
                if (element.hasAttribute(attribute) && !declared.contains(named)) {
                    result.getErrors().add(element.getLocalName() + " names undeclared " + named);
                }
            }
        }
        return result;
    }
}
