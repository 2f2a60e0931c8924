/*
 * Stand-in for the runtime's internal com.ibm.security.x509.DNSName: the JDK's
 * sun.security.x509.DNSName under this name, parsed from a String or DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class DNSName extends sun.security.x509.DNSName implements GeneralNameInterface
{

  public DNSName(String name) throws IOException {
    super(name);
  }

  public DNSName(DerValue name) throws IOException {
    super(name);
  }
}
