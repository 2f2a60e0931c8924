/*
 * Stand-in for the runtime's internal com.ibm.security.x509.GeneralSubtrees: the JDK's
 * sun.security.x509.GeneralSubtrees under this name (size, get), holding this package's
 * GeneralSubtree, with getSubtrees added.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class GeneralSubtrees extends sun.security.x509.GeneralSubtrees
{

  GeneralSubtrees(sun.security.x509.GeneralSubtrees trees) throws IOException {
    Iterator iter = trees.iterator();
    while (iter.hasNext()) {
      add(new GeneralSubtree((sun.security.x509.GeneralSubtree) iter.next()));
    }
  }

  public Vector getSubtrees() {
    return new Vector(trees());
  }
}
