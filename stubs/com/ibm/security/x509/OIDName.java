/*
 * Stand-in for the runtime's internal com.ibm.security.x509.OIDName: the JDK's
 * sun.security.x509.OIDName under this name, parsed from DER or built from an ObjectIdentifier.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

public class OIDName extends sun.security.x509.OIDName implements GeneralNameInterface
{

  public OIDName(DerValue name) throws IOException {
    super(name);
  }

  public OIDName(ObjectIdentifier oid) throws IOException {
    super(oid.toString());
  }
}
