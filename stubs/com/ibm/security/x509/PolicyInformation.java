/*
 * Stand-in for the runtime's internal com.ibm.security.x509.PolicyInformation: the policy OID of
 * the JDK's sun.security.x509.PolicyInformation, as this runtime's ObjectIdentifier.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

public class PolicyInformation
{

  private ObjectIdentifier policyIdentifier;

  PolicyInformation(sun.security.x509.PolicyInformation info) {
    policyIdentifier = new ObjectIdentifier(info.getPolicyIdentifier().getIdentifier());
  }

  public ObjectIdentifier getPolicyIdentifier() {
    return policyIdentifier;
  }
}
