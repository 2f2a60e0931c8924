/*
 * Stand-in for the runtime's internal com.ibm.security.x509.URIName: it holds the JDK's
 * sun.security.x509.URIName, parsed from a String or DER or as the JDK parsed it, and hands its
 * calls on to it. It wraps rather than extends, as only the JDK builds a name constraint's host.
 */
package com.ibm.security.x509;

import java.io.IOException;

import sun.security.util.DerOutputStream;

import com.ibm.security.util.DerValue;

public class URIName implements GeneralNameInterface
{

  private final sun.security.x509.URIName name;

  public URIName(String name) throws IOException {
    this.name = new sun.security.x509.URIName(name);
  }

  public URIName(DerValue name) throws IOException {
    this.name = new sun.security.x509.URIName(name);
  }

  URIName(sun.security.x509.URIName name) {
    this.name = name;
  }

  public int getType() {
    return name.getType();
  }

  public void encode(DerOutputStream out) throws IOException {
    name.encode(out);
  }

  public int constrains(sun.security.x509.GeneralNameInterface other) {
    return name.constrains(other instanceof URIName ? ((URIName) other).name : other);
  }

  public int subtreeDepth() {
    return name.subtreeDepth();
  }

  public boolean equals(Object other) {
    return other instanceof URIName && name.equals(((URIName) other).name);
  }

  public int hashCode() {
    return name.hashCode();
  }

  public String toString() {
    return name.toString();
  }
}
