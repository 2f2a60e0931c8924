/*
 * Stand-in for the runtime's internal com.ibm.security.x509.GeneralNames: the JDK's
 * sun.security.x509.GeneralNames under this name (iterator, size, get), filled with this
 * package's GeneralName by SubjectAlternativeNameExtension.
 */
package com.ibm.security.x509;

public class GeneralNames extends sun.security.x509.GeneralNames
{
}
