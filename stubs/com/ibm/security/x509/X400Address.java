/*
 * Stand-in for the runtime's internal com.ibm.security.x509.X400Address: the JDK's
 * sun.security.x509.X400Address under this name, parsed from DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class X400Address extends sun.security.x509.X400Address implements GeneralNameInterface
{

  public X400Address(DerValue name) throws IOException {
    super(name);
  }
}
