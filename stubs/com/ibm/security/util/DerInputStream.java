/*
 * Stand-in for the runtime's internal com.ibm.security.util.DerInputStream: the JDK's
 * sun.security.util.DerInputStream under this name, reading this package's DerValue.
 */
package com.ibm.security.util;

import java.io.IOException;

public class DerInputStream extends sun.security.util.DerInputStream {

  public DerInputStream(byte[] data) throws IOException {
    super(data);
  }

  public DerValue getDerValue() throws IOException {
    return new DerValue(super.getDerValue().toByteArray());
  }
}
