// Stand-in for the easycommons SOAP error.
package com.ebmwebsourcing.easycommons.soap.handler;

public class SOAPException extends Exception {

    public SOAPException(Throwable cause) {
        super(cause);
    }
}
