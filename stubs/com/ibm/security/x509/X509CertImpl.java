/*
 * Stand-in for the runtime's internal com.ibm.security.x509.X509CertImpl: the JDK's
 * sun.security.x509.X509CertImpl under this name, parsing a certificate and giving its names,
 * key and extensions as this package's classes.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;

import javax.security.auth.x500.X500Principal;

import sun.security.x509.Extension;

public class X509CertImpl extends sun.security.x509.X509CertImpl
{

  public X509CertImpl(byte[] certData) throws CertificateException {
    super(certData);
  }

  public Principal getIssuerDN() {
    return name(getIssuerX500Principal());
  }

  public Principal getSubjectDN() {
    return name(getSubjectX500Principal());
  }

  private static X500Name name(X500Principal principal) {
    try {
      return new X500Name(principal.getEncoded());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public PublicKey getPublicKey() {
    X509Key key = new X509Key();
    try {
      key.decode(super.getPublicKey().getEncoded());
    } catch (InvalidKeyException e) {
      throw new IllegalStateException(e);
    }
    return key;
  }

  /**
   * "x509.info.extensions." + NAME gives this package's extension of that name (ExtKeyUsage is the
   * JDK's ExtendedKeyUsage); the JDK's get throws CertificateParsingException for one that the
   * certificate lacks. Any other name, the JDK's own calls among them, gets the JDK's answer.
   */
  public Object get(String name) throws CertificateParsingException {
    String type = name.substring(name.lastIndexOf('.') + 1);
    Object obj = super.get(type.equals("ExtKeyUsage")
        ? name.substring(0, name.lastIndexOf('.') + 1) + "ExtendedKeyUsage" : name);
    if (!(obj instanceof Extension)) {
      return obj;
    }
    Boolean critical = Boolean.valueOf(((Extension) obj).isCritical());
    byte[] value = ((Extension) obj).getExtensionValue();
    try {
      if (type.equals("SubjectKeyIdentifier")) {
        return new SubjectKeyIdentifierExtension(critical, value);
      } else if (type.equals("AuthorityKeyIdentifier")) {
        return new AuthorityKeyIdentifierExtension(critical, value);
      } else if (type.equals("PrivateKeyUsage")) {
        return new PrivateKeyUsageExtension(critical, value);
      } else if (type.equals("ExtKeyUsage")) {
        return new ExtKeyUsageExtension(critical, value);
      } else if (type.equals("SubjectAlternativeName")) {
        return new SubjectAlternativeNameExtension(critical, value);
      } else if (type.equals("CertificatePolicies")) {
        return new CertificatePoliciesExtension(critical, value);
      } else if (type.equals("NameConstraints")) {
        return new NameConstraintsExtension(critical, value);
      }
    } catch (IOException | CertificateException e) {
      throw new CertificateParsingException(e);
    }
    return obj;
  }
}
