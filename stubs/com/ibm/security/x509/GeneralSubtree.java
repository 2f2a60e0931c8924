/*
 * Stand-in for the runtime's internal com.ibm.security.x509.GeneralSubtree: the JDK's
 * sun.security.x509.GeneralSubtree under this name, with getBase added.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class GeneralSubtree extends sun.security.x509.GeneralSubtree
{

  GeneralSubtree(sun.security.x509.GeneralSubtree tree) throws IOException {
    super(new GeneralName(tree.getName()), tree.getMinimum(), tree.getMaximum());
  }

  public GeneralName getBase() {
    return (GeneralName) getName();
  }
}
