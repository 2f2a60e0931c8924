package selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static selector.X509CertSelectorTest.ca;
import static selector.X509CertSelectorTest.ee;
import static selector.X509CertSelectorTest.matches;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

/**
 * The criteria that read certificate extensions: ee carries them all, ca has name constraints,
 * a key identifier and a policy, plain has none of them.
 */
public class X509CertSelectorExtensionsTest
{
    /** The value of an extension, without the OCTET STRING that getExtensionValue wraps it in. */
    static byte[] extension(String oid, X509Certificate cert) {
        byte[] value = cert.getExtensionValue(oid);
        return Arrays.copyOfRange(value, 2, value.length);
    }

    static Set set(Object... values) {
        return new HashSet(Arrays.asList(values));
    }

    /** NameConstraints DER with one subtree, permitted ([0]) or excluded ([1]), of a name type. */
    static byte[] constraints(boolean excluded, int type, String name) {
        byte[] base = name.getBytes();
        byte[] der = new byte[base.length + 8];
        int[] header = { 0x30, base.length + 6, excluded ? 0xA1 : 0xA0, base.length + 4, 0x30, base.length + 2, 0x80 | type, base.length };
        for (int i = 0; i < header.length; i++) {
            der[i] = (byte) header[i];
        }
        System.arraycopy(base, 0, der, 8, base.length);
        return der;
    }

    static Date utc(int year, int month, int day) {
        return new Date(Date.UTC(year - 1900, month - 1, day, 0, 0, 0));
    }

    @Test
    public void keyIdentifiers() {
        X509CertSelector selector = new X509CertSelector();
        byte[] subjectKeyId = extension("2.5.29.14", ee);
        // the OCTET STRING that KeyIdentifier.encode writes
        selector.setSubjectKeyIdentifier(subjectKeyId);
        assertEquals("- ee -", matches(selector));

        selector = new X509CertSelector();
        byte[] caKeyId = extension("2.5.29.14", ca);
        // the bare identifier bytes
        selector.setAuthorityKeyIdentifier(Arrays.copyOfRange(caKeyId, 2, caKeyId.length));
        assertEquals("- ee -", matches(selector));
        selector.setAuthorityKeyIdentifier(Arrays.copyOfRange(subjectKeyId, 2, subjectKeyId.length));
        assertEquals("- - -", matches(selector));
    }

    @Test
    public void privateKeyValid() {
        X509CertSelector selector = new X509CertSelector();
        selector.setPrivateKeyValid(utc(2025, 1, 1));
        assertEquals("- ee -", matches(selector));
        selector.setPrivateKeyValid(utc(2099, 12, 31));
        assertEquals("- ee -", matches(selector));
        selector.setPrivateKeyValid(utc(2050, 6, 1));
        assertEquals("- ee -", matches(selector));
        selector.setPrivateKeyValid(utc(2024, 12, 31));
        assertEquals("- - -", matches(selector));
        selector.setPrivateKeyValid(utc(2100, 1, 1));
        assertEquals("- - -", matches(selector));
    }

    @Test
    public void extendedKeyUsage() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        selector.setExtendedKeyUsage(set("1.3.6.1.5.5.7.3.1"));
        assertEquals("- ee -", matches(selector));
        selector.setExtendedKeyUsage(set("1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.3"));
        assertEquals("- - -", matches(selector));
        selector.setExtendedKeyUsage(set());
        assertEquals("ca ee plain", matches(selector));
        selector.setExtendedKeyUsage(set("1.3.6.1.5.5.7.3.2"));
        Object[] bad = { Integer.valueOf(1), "1.x.3" };
        for (int i = 0; i < bad.length; i++) {
            try {
                selector.setExtendedKeyUsage(set(bad[i]));
                fail(bad[i] + " taken");
            }
            catch (IOException e) {
                assertEquals(set("1.3.6.1.5.5.7.3.2"), selector.getExtendedKeyUsage());
            }
        }
    }

    @Test
    public void subjectAlternativeNames() throws IOException {
        List[] names = {
            Arrays.asList(2, "www.example.com"), Arrays.asList(1, "ee@example.com"),
            Arrays.asList(7, "192.0.2.1"), Arrays.asList(6, "http://www.example.com/"),
            Arrays.asList(4, "CN=alt,O=Example"),
            Arrays.asList(2, new byte[] { 0x16, 0x0F, 'w', 'w', 'w', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '.', 'c', 'o', 'm' }),
            Arrays.asList(7, new byte[] { 0x04, 0x04, (byte) 192, 0, 2, 1 }),
            Arrays.asList(6, "\u0016\u0017http://www.example.com/".getBytes()),
            Arrays.asList(4, new X500Principal("CN=alt,O=Example").getEncoded()) };
        X509CertSelector selector = new X509CertSelector();
        selector.setSubjectAlternativeNames(Arrays.asList(names));
        assertEquals("- ee -", matches(selector));
        selector.addSubjectAlternativeName(2, "other.example.com");
        assertEquals("- - -", matches(selector));
        selector.setMatchAllSubjectAltNames(false);
        assertEquals("- ee -", matches(selector));
        selector.setSubjectAlternativeNames(Collections.singleton(Arrays.asList(2, "other.example.com")));
        assertEquals("- - -", matches(selector));

        List[] bad = { Arrays.asList(9, "x"), Arrays.asList(3, "x"), Arrays.asList(2), Arrays.asList(7, new byte[] { 1 }) };
        for (int i = 0; i < bad.length; i++) {
            try {
                selector.setSubjectAlternativeNames(Collections.singleton(bad[i]));
                fail(bad[i] + " taken");
            }
            catch (IOException e) {
            }
        }
    }

    @Test
    public void nameConstraints() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        byte[] caConstraints = extension("2.5.29.30", ca);
        // permitted DNS example.com, email example.com, O=Example; excluded DNS bad.example.com
        selector.setNameConstraints(caConstraints);
        assertArrayEquals(caConstraints, selector.getNameConstraints());
        // plain's subject is outside O=Example
        assertEquals("ca ee -", matches(selector));
        selector.setNameConstraints(constraints(true, 2, "www.example.com"));
        assertEquals("ca - plain", matches(selector));
        selector.setNameConstraints(constraints(false, 2, "other.test"));
        assertEquals("ca - plain", matches(selector));
        // plain has no alternative names: its emailAddress attribute is checked
        selector.setNameConstraints(constraints(false, 1, "example.com"));
        assertEquals("ca ee plain", matches(selector));
        selector.setNameConstraints(constraints(false, 1, "other.test"));
        assertEquals("ca - -", matches(selector));
        // a URI subtree is a host or a domain, with no scheme
        byte[] uriDomain = constraints(false, 6, ".example.com");
        selector.setNameConstraints(uriDomain);
        assertArrayEquals(uriDomain, selector.getNameConstraints());
        assertEquals("ca ee plain", matches(selector));
        selector.setNameConstraints(constraints(false, 6, ".other.test"));
        assertEquals("ca - plain", matches(selector));
        selector.setNameConstraints(constraints(true, 6, "www.example.com"));
        assertEquals("ca - plain", matches(selector));
        // a clone's constraints are its own
        X509CertSelector copy = (X509CertSelector) selector.clone();
        copy.setNameConstraints(caConstraints);
        assertEquals("ca - plain", matches(selector));
    }

    @Test
    public void policy() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        selector.setPolicy(set("1.2.3.5", "1.2.9"));
        assertEquals("- ee -", matches(selector));
        selector.setPolicy(set("1.2.3.4"));
        assertEquals("ca ee -", matches(selector));
        selector.setPolicy(set("1.2.9"));
        assertEquals("- - -", matches(selector));
        selector.setPolicy(set());
        assertEquals("ca ee -", matches(selector));
    }

    @Test
    public void pathToNamesAgainstTheCertificatesOwnConstraints() throws IOException {
        X509CertSelector selector = new X509CertSelector();
        selector.addPathToName(2, "example.com");
        assertEquals("ca ee plain", matches(selector));
        selector.addPathToName(2, "bad.example.com");
        assertEquals("- ee plain", matches(selector));
        selector.setPathToNames(Collections.singleton(Arrays.asList(2, "www.example.com")));
        assertEquals("- ee plain", matches(selector));
    }

    @Test
    public void setPathToNamesInternalTakesTheJdksNames() throws Exception {
        Object name = Class.forName("sun.security.x509.DNSName").getConstructor(String.class).newInstance("bad.example.com");
        Method hook = X509CertSelector.class.getDeclaredMethod("setPathToNamesInternal", Set.class);
        hook.setAccessible(true);
        X509CertSelector selector = new X509CertSelector();
        hook.invoke(selector, set(name));
        List entry = (List) selector.getPathToNames().iterator().next();
        assertEquals(2, entry.get(0));
        assertArrayEquals("\u0016\u000Fbad.example.com".getBytes(), (byte[]) entry.get(1));
        assertEquals("- ee plain", matches(selector));
    }
}
