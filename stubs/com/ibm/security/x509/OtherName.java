/*
 * Stand-in for the runtime's internal com.ibm.security.x509.OtherName: the JDK's
 * sun.security.x509.OtherName under this name, parsed from DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class OtherName extends sun.security.x509.OtherName implements GeneralNameInterface
{

  public OtherName(DerValue name) throws IOException {
    super(name);
  }
}
