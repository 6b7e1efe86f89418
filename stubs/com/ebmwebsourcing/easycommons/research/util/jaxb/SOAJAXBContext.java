// Stand-in for the easycommons JAXB context.
package com.ebmwebsourcing.easycommons.research.util.jaxb;

import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.*;

import org.w3c.dom.*;

public final class SOAJAXBContext {

    private static final SOAJAXBContext INSTANCE = new SOAJAXBContext();

    private final List<Class<?>> factories = new CopyOnWriteArrayList<Class<?>>();

    public static SOAJAXBContext getInstance() {
        return INSTANCE;
    }

    public void addOtherObjectFactory(Class<?>[] objectFactories) {
        factories.addAll(Arrays.asList(objectFactories));
    }

    public Document unmarshallAnyElement(Object element) throws JAXBException {
        Document document = DocumentBuilders.newDocument();
        context(element.getClass()).createMarshaller().marshal(element, document);
        return document;
    }

    public Object marshallAnyType(Node node, Class<?> type) throws JAXBException {
        return context(type).createUnmarshaller().unmarshal(node);
    }

    private JAXBContext context(Class<?> type) throws JAXBException {
        List<Class<?>> types = new ArrayList<Class<?>>(factories);
        types.add(type);
        return JAXBContext.newInstance(types.toArray(new Class<?>[0]));
    }
}
