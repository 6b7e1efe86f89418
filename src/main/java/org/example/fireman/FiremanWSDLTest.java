/*
 * A JUnit test that parses the WSDL at Fireman_WSOUIService.WSDL_LOCATION into an EasyBox WSDL 1.1
 * Definitions object and passes when the result is non-null.
 */
package org.example.fireman;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import org.junit.Assert;
import org.junit.Test;

/**
 *	Valide le wsdl du service web : Fireman_WSOUIService.WSDL_LOCATION
 */

public class FiremanWSDLTest {
	
	@Test
	public void readFiremanWsdlTest() throws Exception {

		XmlContextFactory xmlContextFactory = new XmlContextFactory();

		XmlContext xmlContext = xmlContextFactory.newContext();

		XmlObjectReader reader = xmlContext.createReader();
		// Any exception raised while reading propagates out of the test method and fails the test.
		Definitions definitions = reader.readDocument(Fireman_WSOUIService.WSDL_LOCATION, Definitions.class);

		Assert.assertNotNull(definitions);

	// This line is reached only after the assertion passes.
	System.out.println("wsdl " +Fireman_WSOUIService.WSDL_LOCATION +" is validated" );

	}

}
