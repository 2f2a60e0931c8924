/*
 * Stand-in for the runtime's internal com.ibm.misc.Debug, holding only what X509CertSelector
 * calls: it hands the question to the JDK's sun.security.util.Debug.
 */
package com.ibm.misc;

public class Debug
{

  /**
   * An instance when -Djava.security.debug names the option (or "all"), null otherwise.
   */
  public static Debug getInstance(String option) {
    return sun.security.util.Debug.isOn(option) ? new Debug() : null;
  }
}
