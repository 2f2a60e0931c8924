/*
 * Stand-in for the runtime's internal com.ibm.security.x509.AlgorithmId: the JDK's
 * sun.security.x509.AlgorithmId under this name, built from an ObjectIdentifier and compared with
 * a key's algorithm by OID alone.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.ObjectIdentifier;

public class AlgorithmId extends sun.security.x509.AlgorithmId
{

  public AlgorithmId(ObjectIdentifier oid) throws IOException {
    super(sun.security.util.ObjectIdentifier.of(oid.toString()));
  }

  /**
   * The parameters do not count, so an EC key's curve or RSA's NULL leave the OIDs to decide.
   */
  public boolean equals(sun.security.x509.AlgorithmId other) {
    return getOID().equals(other.getOID());
  }
}
