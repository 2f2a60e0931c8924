/*
 * Stand-in for the runtime's internal com.ibm.security.util.DerValue: the JDK's
 * sun.security.util.DerValue under this name, parsing one DER value from its bytes.
 */
package com.ibm.security.util;

import java.io.IOException;

public class DerValue extends sun.security.util.DerValue
{

  public DerValue(byte[] encoding) throws IOException {
    super(encoding);
  }
}
