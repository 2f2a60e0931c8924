/*
 * Stand-in for the runtime's internal com.ibm.security.x509.AuthorityKeyIdentifierExtension: the
 * JDK's extension under this name, whose "key_id" is this package's KeyIdentifier.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class AuthorityKeyIdentifierExtension extends sun.security.x509.AuthorityKeyIdentifierExtension
{

  AuthorityKeyIdentifierExtension(Boolean critical, Object value) throws IOException {
    super(critical, value);
  }

  /**
   * Throws NullPointerException when the extension holds no key identifier.
   */
  public Object get(String name) throws IOException {
    return new KeyIdentifier((sun.security.x509.KeyIdentifier) super.get(name));
  }
}
