/*
 * Stand-in for the runtime's internal com.ibm.security.x509.RDN: the JDK's sun.security.x509.RDN
 * under this name, with getAVA added.
 */
package com.ibm.security.x509;

public class RDN extends sun.security.x509.RDN
{

  RDN(sun.security.x509.RDN rdn) {
    super((sun.security.x509.AVA[]) rdn.avas().toArray(new sun.security.x509.AVA[0]));
  }

  public AVA getAVA(int index) {
    return new AVA((sun.security.x509.AVA) avas().get(index));
  }
}
