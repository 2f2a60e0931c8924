/*
 * Stand-in for the runtime's internal com.ibm.security.x509.CertificatePoliciesExtension: the
 * JDK's extension under this name, whose "cert_policies" is a Vector of this package's
 * PolicyInformation.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class CertificatePoliciesExtension extends sun.security.x509.CertificatePoliciesExtension
{

  CertificatePoliciesExtension(Boolean critical, Object value) throws IOException {
    super(critical, value);
  }

  public Vector get(String name) throws IOException {
    Vector policies = new Vector();
    Iterator iter = super.get(name.equalsIgnoreCase("cert_policies") ? POLICIES : name).iterator();
    while (iter.hasNext()) {
      policies.add(new PolicyInformation((sun.security.x509.PolicyInformation) iter.next()));
    }
    return policies;
  }
}
