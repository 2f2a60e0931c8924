/*
 * Stand-in for the runtime's internal com.ibm.security.util.ObjectIdentifier. The JDK's
 * sun.security.util.ObjectIdentifier is final, so this one holds one and hands the parsing and
 * comparing to it.
 */
package com.ibm.security.util;

import java.io.IOException;

public class ObjectIdentifier
{

  private final sun.security.util.ObjectIdentifier oid;

  /**
   * Parses the dotted form; a malformed OID throws IOException.
   */
  public ObjectIdentifier(String oid) throws IOException {
    this(sun.security.util.ObjectIdentifier.of(oid));
  }

  public ObjectIdentifier(sun.security.util.ObjectIdentifier oid) {
    this.oid = oid;
  }

  public boolean equals(Object obj) {
    return obj instanceof ObjectIdentifier && oid.equals(((ObjectIdentifier) obj).oid);
  }

  public int hashCode() {
    return oid.hashCode();
  }

  public String toString() {
    return oid.toString();
  }
}
