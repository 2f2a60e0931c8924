/*
 * Stand-in for the runtime's internal com.ibm.security.x509.EDIPartyName: the JDK's
 * sun.security.x509.EDIPartyName under this name, parsed from DER.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;

public class EDIPartyName extends sun.security.x509.EDIPartyName implements GeneralNameInterface
{

  public EDIPartyName(DerValue name) throws IOException {
    super(name);
  }
}
