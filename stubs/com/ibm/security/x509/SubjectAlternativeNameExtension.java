/*
 * Stand-in for the runtime's internal com.ibm.security.x509.SubjectAlternativeNameExtension: the
 * JDK's extension under this name, whose "subject_name" is this package's GeneralNames.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.util.Iterator;

public class SubjectAlternativeNameExtension extends sun.security.x509.SubjectAlternativeNameExtension
{

  SubjectAlternativeNameExtension(Boolean critical, Object value) throws IOException {
    super(critical, value);
  }

  public GeneralNames get(String name) throws IOException {
    GeneralNames names = new GeneralNames();
    Iterator iter = super.get(name).iterator();
    while (iter.hasNext()) {
      names.add(new GeneralName((sun.security.x509.GeneralName) iter.next()));
    }
    return names;
  }
}
