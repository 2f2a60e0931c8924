/*
 * Stand-in for the runtime's internal com.ibm.security.x509.URIName: the JDK's
 * sun.security.x509.URIName under this name, parsed from a String or DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class URIName extends sun.security.x509.URIName implements GeneralNameInterface
{

  public URIName(String name) throws IOException {
    super(name);
  }

  public URIName(DerValue name) throws IOException {
    super(name);
  }
}
