/*
 * Stand-in for the runtime's internal com.ibm.security.x509.ExtKeyUsageExtension: the JDK's
 * ExtendedKeyUsageExtension under this name, whose "extkeyusage" is a Vector of ObjectIdentifier.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import com.ibm.security.util.ObjectIdentifier;

public class ExtKeyUsageExtension extends sun.security.x509.ExtendedKeyUsageExtension
{

  ExtKeyUsageExtension(Boolean critical, Object value) throws IOException {
    super(critical, value);
  }

  public Vector get(String name) throws IOException {
    Vector usages = new Vector();
    Iterator iter = super.get(name.equalsIgnoreCase("extkeyusage") ? USAGES : name).iterator();
    while (iter.hasNext()) {
      usages.add(new ObjectIdentifier((sun.security.util.ObjectIdentifier) iter.next()));
    }
    return usages;
  }
}
