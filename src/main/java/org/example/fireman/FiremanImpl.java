/*
 * Answers getHealth with a fixed "health ok". While its window is open, it adds a timestamped line
 * for each call to a list shown there. setGUI is excluded from the web interface and opens or
 * closes the window; the list model outlives the window, so reopening it shows earlier lines.
 */
package org.example.fireman;

import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The fireman web service, published once per port; its window lists the requests it answered.
 */
@WebService(name = "fireman", serviceName = "Fireman_WSOUIService",
        targetNamespace = "http://www.example.org/fireman/", wsdlLocation = "fireman.wsdl")
public class FiremanImpl {

    private final String portName;

    private final DefaultListModel<String> requests = new DefaultListModel<String>();

    /**
     * Set by setGUI on the caller's thread and read by getHealth on service threads, hence
     * volatile.
     */
    private volatile JFrame window;

    public FiremanImpl(String portName) {
        this.portName = portName;
    }

    @WebResult(name = "health")
    public String getHealth() {
        final String health = "health ok";
        if (window != null) {
            // The model backs a visible JList, so it changes on the Swing event thread; calls made
            // while no window is open are not logged.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    requests.addElement(new Date() + " getHealth: " + health);
                }
            });
        }
        return health;
    }

    @WebMethod(exclude = true)
    public void setGUI(boolean on) {
        if (on && window == null) {
            window = new JFrame(portName);
            window.add(new JScrollPane(new JList<String>(requests)));
            window.setSize(420, 240);
            window.setVisible(true);
        } else if (!on && window != null) {
            window.dispose();
            window = null;
        }
    }
}
