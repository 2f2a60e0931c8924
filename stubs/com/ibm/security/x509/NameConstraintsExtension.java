/*
 * Stand-in for the runtime's internal com.ibm.security.x509.NameConstraintsExtension: the JDK's
 * extension under this name, built from the DER of a NameConstraints value, whose
 * "permitted_subtrees" and "excluded_subtrees" are this package's GeneralSubtrees or null.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class NameConstraintsExtension extends sun.security.x509.NameConstraintsExtension
{

  public NameConstraintsExtension(Boolean critical, Object value) throws IOException {
    super(critical, value);
  }

  public GeneralSubtrees get(String name) throws IOException {
    sun.security.x509.GeneralSubtrees trees = super.get(name);
    return trees == null ? null : new GeneralSubtrees(trees);
  }
}
