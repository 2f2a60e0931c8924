/*
 * Stand-in for the runtime's internal com.ibm.security.x509.IPAddressName: the JDK's
 * sun.security.x509.IPAddressName under this name, parsed from a String or DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class IPAddressName extends sun.security.x509.IPAddressName implements GeneralNameInterface
{

  public IPAddressName(String name) throws IOException {
    super(name);
  }

  public IPAddressName(DerValue name) throws IOException {
    super(name);
  }
}
