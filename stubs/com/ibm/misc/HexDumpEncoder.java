/*
 * Stand-in for the runtime's internal com.ibm.misc.HexDumpEncoder: the JDK's
 * sun.security.util.HexDumpEncoder under this name, whose encodeBuffer gives the dump.
 */
package com.ibm.misc;

public class HexDumpEncoder extends sun.security.util.HexDumpEncoder
{
}
