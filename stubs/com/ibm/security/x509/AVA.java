/*
 * Stand-in for the runtime's internal com.ibm.security.x509.AVA: the JDK's sun.security.x509.AVA
 * under this name, with getOID and getValue added.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

public class AVA extends sun.security.x509.AVA
{

  AVA(sun.security.x509.AVA ava) {
    super(ava.getObjectIdentifier(), ava.getDerValue());
  }

  public ObjectIdentifier getOID() {
    return new ObjectIdentifier(getObjectIdentifier());
  }

  /**
   * The attribute's value as a String.
   */
  public String getValue() {
    return getValueString();
  }
}
