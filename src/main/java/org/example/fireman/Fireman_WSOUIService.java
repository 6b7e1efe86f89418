package org.example.fireman;

import java.net.URL;

/**
 * The fireman service description, read from the classpath.
 */
public class Fireman_WSOUIService {

    public static final URL WSDL_LOCATION = Fireman_WSOUIService.class.getResource("/fireman.wsdl");
}
