/*
 * Stand-in for the runtime's internal com.ibm.security.x509.X509Key: the JDK's
 * sun.security.x509.X509Key under this name, which decodes a SubjectPublicKeyInfo and gives its
 * AlgorithmId and encoding.
 */
package com.ibm.security.x509;

public class X509Key extends sun.security.x509.X509Key
{
}
