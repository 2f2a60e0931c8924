/*
 * Stand-in for the runtime's internal com.ibm.security.x509.X500Name: the JDK's
 * sun.security.x509.X500Name under this name, parsed from a String, DER bytes or a DerValue, with
 * getRDN and emailAddress_oid added.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import sun.security.util.KnownOIDs;

public class X500Name extends sun.security.x509.X500Name implements GeneralNameInterface
{

  /**
   * The emailAddress attribute of PKCS #9, 1.2.840.113549.1.9.1.
   */
  public static final ObjectIdentifier emailAddress_oid =
      new ObjectIdentifier(sun.security.util.ObjectIdentifier.of(KnownOIDs.EmailAddress));

  public X500Name(String name) throws IOException {
    super(name);
  }

  public X500Name(byte[] name) throws IOException {
    super(name);
  }

  public X500Name(DerValue name) throws IOException {
    super(name);
  }

  public RDN getRDN(int index) {
    return new RDN((sun.security.x509.RDN) rdns().get(index));
  }
}
