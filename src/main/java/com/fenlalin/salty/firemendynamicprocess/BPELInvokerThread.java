/*
 * Sends one SOAP request on its own thread, so a caller can start a long-running call and keep
 * working. The constructor stores the payload, target address and SOAP action and creates a
 * sender, and run wraps the payload in a SOAP message and posts it.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;

import org.jdom.JDOMException;
import org.w3c.dom.Document;

public class BPELInvokerThread extends Thread {
	
	private Document payload;
	
	/**
	 * Stays null until run returns a reply, and stays null if the send fails.
	 */
	private Document response = null;
	
	private String address;
	
	private String soapAction;
	
	private SOAPSender sender;
	
	private BPELInvokerThread() {
		
	}
	
	public BPELInvokerThread(final Document payload, final String address, final String soapAction) {
		this.payload = payload;
		this.address = address;
		this.soapAction = soapAction;
		sender = new SOAPSender();
	}
	
	@Override
	public void run() {
		try {
			// Blocks this thread until the reply arrives; SOAP or JDOM failures are only printed.
			response = sender.sendSoapRequest(SOAPSender.createSOAPMessageRequest(payload), address, soapAction);
		} catch (SOAPException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
	}
}
