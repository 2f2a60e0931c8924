/*
 * Stand-in for the runtime's internal com.ibm.security.x509.RFC822Name: the JDK's
 * sun.security.x509.RFC822Name under this name, parsed from a String or DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class RFC822Name extends sun.security.x509.RFC822Name implements GeneralNameInterface
{

  public RFC822Name(String name) throws IOException {
    super(name);
  }

  public RFC822Name(DerValue name) throws IOException {
    super(name);
  }
}
