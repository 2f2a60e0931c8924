/*
 * Stand-in for the runtime's internal com.ibm.security.x509.KeyIdentifier: the JDK's
 * sun.security.x509.KeyIdentifier under this name (getIdentifier gives the bare bytes), with
 * encode added.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerOutputStream;

public class KeyIdentifier extends sun.security.x509.KeyIdentifier
{

  KeyIdentifier(sun.security.x509.KeyIdentifier id) {
    super(id.getIdentifier());
  }

  /**
   * Writes the identifier as a DER OCTET STRING.
   */
  public void encode(DerOutputStream out) throws IOException {
    out.putOctetString(getIdentifier());
  }
}
