/*
 * Stand-in for the runtime's internal com.ibm.security.x509.SubjectKeyIdentifierExtension: the
 * JDK's extension under this name, whose "key_id" is this package's KeyIdentifier.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class SubjectKeyIdentifierExtension extends sun.security.x509.SubjectKeyIdentifierExtension
{

  SubjectKeyIdentifierExtension(Boolean critical, Object value) throws IOException {
    super(critical, value);
  }

  public KeyIdentifier get(String name) throws IOException {
    return new KeyIdentifier(super.get(name));
  }
}
