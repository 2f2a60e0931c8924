package java.security.cert;

/**
 * Sets up this runtime's cert path helper once, for X509CertSelector's static block.
 */
class CertPathHelperInitializer
{
  private static boolean initialized = false;

  static boolean isInitialized() {
    return initialized;
  }

  /**
   * Hands on to CertPathHelperImpl, the JDK's helper through which certification-path code
   * reaches the package-private parts of this package.
   */
  static synchronized void init() {
    // initialized becomes true only after initialize returns, so a throw leaves it false.
    CertPathHelperImpl.initialize();
    initialized = true;
  }
}
