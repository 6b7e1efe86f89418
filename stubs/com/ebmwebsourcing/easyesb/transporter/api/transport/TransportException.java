// Stand-in for the ESB transport error.
package com.ebmwebsourcing.easyesb.transporter.api.transport;

public class TransportException extends Exception {
}
