/*
 * Stand-in for the runtime's internal com.ibm.security.util.DerOutputStream: the JDK's
 * sun.security.util.DerOutputStream under this name.
 */
package com.ibm.security.util;

public class DerOutputStream extends sun.security.util.DerOutputStream
{
}
