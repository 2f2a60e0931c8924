/*
 * Loads three PEM certificates once into static fields, which the extensions test also imports,
 * and checks X509CertSelector's non-extension criteria against them. Each test builds a selector,
 * sets one criterion and compares the string from matches, which gives the selector's verdict on
 * ca, ee and plain in that order. Several tests also check that a rejected argument leaves the
 * previous value in place, and that clone and the getters hand out copies. The last test checks
 * that a Collection CertStore filters by the same selector.
 */
package selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

/**
 * The selector's criteria on the certificates that src/test/resources/certs/make.sh makes: ca
 * (EC, self-signed CA), ee (RSA, issued by ca) and plain (EC, self-issued, no extensions to speak of).
 */
public class X509CertSelectorTest
{
    /**
     * These are initialised in declaration order when the class loads; if any load throws, the
     * class fails to initialise and every test touching these fields errors.
     */
    static final X509Certificate ca = load("ca.pem");
    static final X509Certificate ee = load("ee.pem");
    static final X509Certificate plain = load("plain.pem");

    /**
     * Reads "/certs/" + name from the class path; a checked exception is wrapped because a static
     * field initialiser cannot throw one.
     */
    static X509Certificate load(String name) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(X509CertSelectorTest.class.getResourceAsStream("/certs/" + name));
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Which of ca, ee and plain the selector matches, as "ca ee plain" with '-' for a miss. */
    static String matches(X509CertSelector selector) {
        // For example, a selector that accepts only ee yields "- ee -", and a fresh selector
        // yields "ca ee plain".
        return (selector.match(ca) ? "ca" : "-") + " " + (selector.match(ee) ? "ee" : "-") + " "
                + (selector.match(plain) ? "plain" : "-");
    }

    @Test
    public void aFreshSelectorMatchesAnyX509Certificate() {
        X509CertSelector selector = new X509CertSelector();
        assertEquals("ca ee plain", matches(selector));
        // A null certificate and a Certificate that is not an X509Certificate are both refused
        // without an exception.
        assertFalse(selector.match(null));
        assertFalse(selector.match(new Certificate("test") {
            public byte[] getEncoded() { return new byte[0]; }
            public void verify(PublicKey key) {}
            public void verify(PublicKey key, String sigProvider) {}
            public String toString() { return "test"; }
            public PublicKey getPublicKey() { return null; }
        }));
    }

    @Test
    public void serialNumberNamesAndCertificate() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        selector.setSerialNumber(BigInteger.valueOf(2));
        assertEquals("- ee -", matches(selector));

        selector = new X509CertSelector();
        // This string differs in case and spacing from the certificates' names yet matches ca and
        // ee, so names are compared as parsed distinguished names, not as text.
        selector.setIssuer("cn=TEST CA, o=example");
        assertEquals("ca ee -", matches(selector));
        // The encoded form replaces the string form; plain is self-issued, so only plain matches.
        selector.setIssuer(plain.getIssuerX500Principal().getEncoded());
        assertEquals("- - plain", matches(selector));

        selector = new X509CertSelector();
        selector.setSubject("CN=ee, O=Example");
        assertEquals("- ee -", matches(selector));
        selector.setSubject(ca.getSubjectX500Principal().getEncoded());
        assertEquals("ca - -", matches(selector));

        selector = new X509CertSelector();
        selector.setCertificate(plain);
        assertEquals("- - plain", matches(selector));
    }

    @Test
    public void validityAndSubjectPublicKey() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        Date notBefore = ee.getNotBefore();
        // Both bounds are inclusive: notBefore and notAfter match, and one second (1000 ms)
        // outside either fails; 86400000L is one day in milliseconds.
        selector.setCertificateValid(notBefore);
        assertTrue(selector.match(ee));
        selector.setCertificateValid(ee.getNotAfter());
        assertTrue(selector.match(ee));
        selector.setCertificateValid(new Date(notBefore.getTime() + 86400000L));
        assertTrue(selector.match(ee));
        selector.setCertificateValid(new Date(notBefore.getTime() - 1000));
        assertFalse(selector.match(ee));
        selector.setCertificateValid(new Date(ee.getNotAfter().getTime() + 1000));
        assertFalse(selector.match(ee));

        selector = new X509CertSelector();
        selector.setSubjectPublicKey(ee.getPublicKey());
        assertEquals("- ee -", matches(selector));
        selector.setSubjectPublicKey(ca.getPublicKey().getEncoded());
        assertEquals("ca - -", matches(selector));
        try {
            // A SEQUENCE holding one INTEGER is not a SubjectPublicKeyInfo, so the setter throws
            // IOException and keeps ca's key.
            selector.setSubjectPublicKey(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x00 });
            fail("not a SubjectPublicKeyInfo");
        }
        catch (IOException e) {
            assertEquals(ca.getPublicKey(), selector.getSubjectPublicKey());
        }

        selector = new X509CertSelector();
        // This is the EC public key OID, matching the EC certificates ca and plain; the RSA
        // encryption OID below matches ee alone.
        selector.setSubjectPublicKeyAlgID("1.2.840.10045.2.1");
        assertEquals("ca - plain", matches(selector));
        selector.setSubjectPublicKeyAlgID("1.2.840.113549.1.1.1");
        assertEquals("- ee -", matches(selector));
    }

    @Test
    public void keyUsageAndBasicConstraints() {
        X509CertSelector selector = new X509CertSelector();
        // Bits 0 and 2 are digitalSignature and keyEncipherment, and bit 5 below is keyCertSign.
        // Every true bit must be set in the certificate, while a certificate without the extension
        // passes.
        selector.setKeyUsage(new boolean[] { true, false, true });
        // plain has no KeyUsage extension and passes
        assertEquals("- ee plain", matches(selector));
        selector.setKeyUsage(new boolean[] { false, false, false, false, false, true });
        assertEquals("ca - plain", matches(selector));

        selector = new X509CertSelector();
        // A value of 0 or more accepts ca up to 1 but not 2. The value -2 picks ee alone, and
        // values below -2 throw IllegalArgumentException, leaving the old value.
        selector.setBasicConstraints(1);
        assertEquals("ca - -", matches(selector));
        selector.setBasicConstraints(2);
        assertEquals("- - -", matches(selector));
        selector.setBasicConstraints(0);
        assertEquals("ca - -", matches(selector));
        selector.setBasicConstraints(-2);
        assertEquals("- ee -", matches(selector));
        try {
            selector.setBasicConstraints(-3);
            fail("-3 taken");
        }
        catch (IllegalArgumentException e) {
            assertEquals(-2, selector.getBasicConstraints());
        }
    }

    @Test
    public void toStringCloneAndCopies() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        selector.setSerialNumber(BigInteger.valueOf(2));
        selector.setIssuer("CN=Test CA,O=Example");
        selector.setAuthorityKeyIdentifier(new byte[] { 1, 2, 3 });
        selector.setSubjectKeyIdentifier(new byte[] { 4, 5 });
        selector.setKeyUsage(new boolean[] { true, false });
        selector.setPolicy(new HashSet(Arrays.asList("1.2.3.4")));
        selector.addSubjectAlternativeName(2, "www.example.com");
        // The output is checked by substring, so the order of lines does not matter; key
        // identifiers appear as hex dump lines, and the unset basic constraints show their default
        // of -1.
        String s = selector.toString();
        String[] expected = { "AuthorityKeyIdentifier:\n0000: 01 02 03", "SubjectKeyIdentifier:\n0000: 04 05",
            "SerialNumber:2", "IssuerAsString:CN=Test CA,O=Example", "KeyUsage:true, false",
            "Policy:[1.2.3.4]", "SubjectAlternativeNames:[[2, www.example.com]]", "BasicConstraints:-1" };
        for (int i = 0; i < expected.length; i++) {
            assertTrue(expected[i] + " in " + s, s.contains(expected[i]));
        }

        // The clone holds its own alternative-name list: adding a name to the original gives 2
        // names there and leaves 1 in the copy.
        X509CertSelector copy = (X509CertSelector) selector.clone();
        selector.addSubjectAlternativeName(2, "other.example.com");
        assertEquals(1, copy.getSubjectAlternativeNames().size());
        assertEquals(2, selector.getSubjectAlternativeNames().size());

        // These getters return copies, so writing into the returned arrays leaves the selector's
        // key usage and key identifier unchanged.
        selector.getKeyUsage()[1] = true;
        selector.getSubjectKeyIdentifier()[0] = 9;
        assertTrue(Arrays.equals(new boolean[] { true, false }, selector.getKeyUsage()));
        assertTrue(Arrays.equals(new byte[] { 4, 5 }, selector.getSubjectKeyIdentifier()));
    }

    @Test
    public void aCollectionCertStoreReturnsExactlyTheMatches() throws Exception {
        // The store applies the selector's match to each certificate; the issuer criterion keeps
        // ca and ee, and comparing sets ignores the order in which the store returns them.
        CertStore store = CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(Arrays.asList(ca, ee, plain)));
        X509CertSelector selector = new X509CertSelector();
        selector.setIssuer("CN=Test CA,O=Example");
        assertEquals(new HashSet(Arrays.asList(ca, ee)), new HashSet(store.getCertificates(selector)));
    }
}
