/*
 * Stand-in for the runtime's internal com.ibm.security.x509.GeneralName: the JDK's
 * sun.security.x509.GeneralName under this name, holding a name of this package's classes.
 */
package com.ibm.security.x509;

import java.io.IOException;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

public class GeneralName extends sun.security.x509.GeneralName
{

  /**
   * The JDK's name is parsed again from its DER encoding as this package's class of its type; a
   * URI name, which may be a name constraint's bare host, is held as the JDK parsed it.
   */
  GeneralName(sun.security.x509.GeneralName name) throws IOException {
    super(convert(name.getName()));
  }

  private static GeneralNameInterface convert(sun.security.x509.GeneralNameInterface name) throws IOException {
    DerOutputStream out = new DerOutputStream();
    name.encode(out);
    DerValue value = new DerValue(out.toByteArray());
    switch (name.getType()) {
      case GeneralNameInterface.NAME_ANY:
        return new OtherName(value);
      case GeneralNameInterface.NAME_RFC822:
        return new RFC822Name(value);
      case GeneralNameInterface.NAME_DNS:
        return new DNSName(value);
      case GeneralNameInterface.NAME_X400:
        return new X400Address(value);
      case GeneralNameInterface.NAME_DIRECTORY:
        return new X500Name(value);
      case GeneralNameInterface.NAME_EDI:
        return new EDIPartyName(value);
      case GeneralNameInterface.NAME_URI:
        return new URIName((sun.security.x509.URIName) name);
      case GeneralNameInterface.NAME_IP:
        return new IPAddressName(value);
      default:
        return new OIDName(value);
    }
  }

  public GeneralNameInterface getName() {
    return (GeneralNameInterface) super.getName();
  }
}
