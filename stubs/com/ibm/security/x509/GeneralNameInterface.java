/*
 * Stand-in for the runtime's internal com.ibm.security.x509.GeneralNameInterface: the JDK's
 * sun.security.x509.GeneralNameInterface under this name, with its NAME_* constants, getType,
 * encode and constrains. The name classes of this package implement it.
 */
package com.ibm.security.x509;

public interface GeneralNameInterface extends sun.security.x509.GeneralNameInterface
{
}
