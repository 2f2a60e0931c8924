/*
 * Stand-in for the runtime's internal com.ibm.security.x509.PrivateKeyUsageExtension: the JDK's
 * extension under this name, whose get("not_before") and get("not_after") give the dates.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.security.cert.CertificateException;

public class PrivateKeyUsageExtension extends sun.security.x509.PrivateKeyUsageExtension
{

  PrivateKeyUsageExtension(Boolean critical, Object value) throws CertificateException, IOException {
    super(critical, value);
  }
}
