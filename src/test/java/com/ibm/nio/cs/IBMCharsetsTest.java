/*
 * Checks the provider end to end: that Charset.forName reaches it, how names and aliases resolve,
 * which descriptors become charsets, how contains bits compare, the byte-length limits of GBK and
 * IBM-1385, and that lookups are cached. A forked JVM tests a system property that is read only at
 * class load. A subclass hook checks that a lookup made during a table load waits for it.
 */
package com.ibm.nio.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class IBMCharsetsTest
{
    /**
     * The shared instance whose state the other tests also change, as setContains does.
     */
    static final IBMCharsets provider = IBMCharsets.getInstance();

    /**
     * Each int is cut to its low byte, so values such as 0xA3 can be written without casts.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void forNameReachesTheProviderForNamesTheRuntimeLacks() {
        // The runtime lacks this name, so the lookup falls through to the provider, whose charset
        // has a different canonical name.
        Charset cs = Charset.forName("ibm-1250");
        assertEquals("windows-1250", cs.name());
        assertEquals("com.ibm.nio.cs", cs.getClass().getPackage().getName());
        assertArrayEquals(bytes(0xA3), "Ł".getBytes(cs));
        assertEquals("windows-936", Charset.forName("936").name());
        assertEquals("GB18030", Charset.forName("windows-54936").name());
    }

    @Test
    public void charsetForNameResolvesAliasesAndSpellings() {
        // Lookups accept differing case, underscores and bare numbers, and an unknown name yields
        // null instead of throwing.
        assertEquals("IBM-037", provider.charsetForName("cp037").name());
        assertEquals("IBM-037", provider.charsetForName("ibm037").name());
        assertEquals("UTF-16LE", provider.charsetForName("utf_16le").name());
        assertEquals("IBM-1047", provider.charsetForName("1047").name());
        assertNull(provider.charsetForName("no-such-charset"));
    }

    @Test
    public void charsetsHoldOnlyThoseThatBuild() {
        Set names = new HashSet();
        for (Iterator i = provider.charsets(); i.hasNext();) {
            names.add(((Charset) i.next()).name());
        }
        assertTrue(names.containsAll(Arrays.asList("IBM-037", "GBK", "sjis", "ISO-2022-CN-GB")));
        // no runtime charset stands behind these descriptors
        assertFalse(names.contains("hp-roman8") || names.contains("UTF-8J") || names.contains("IBM-1390"));
        // Provider charsets also show up in the runtime's map of available charsets, under their
        // canonical names.
        Map available = Charset.availableCharsets();
        assertTrue(available.get("IBM-037") instanceof Converter);
        assertFalse(available.containsKey("hp-roman8"));
    }

    @Test
    public void aliasesAreRegisteredOrFallBackForIbmNames() {
        // Aliases are keyed by canonical name, so the lowercase spelling gets null.
        assertArrayEquals(new String[] { "Cp1250", "ibm-1250" }, provider.aliases("windows-1250"));
        assertArrayEquals(new String[] { "Cp1047", "ibm1047" }, provider.aliases("IBM-1047"));
        assertNull(provider.aliases("ibm-1047"));
        // the extended table answers on a provider that has not loaded it yet
        assertEquals("koi8", new IBMCharsets().aliases("KOI8-R")[0]);
        assertTrue(provider.charsetForName("IBM-1047").aliases().contains("ibm1047"));
    }

    @Test
    public void containsComparesTheContainsBits() {
        Charset ebcdic = provider.charsetForName("IBM-037");
        assertTrue(ebcdic.contains(Charset.forName("US-ASCII")));
        assertFalse(ebcdic.contains(Charset.forName("windows-1252")));
        Charset utf8 = provider.charsetForName("UTF-8");
        assertTrue(utf8.contains(Charset.forName("US-ASCII")) && utf8.contains(Charset.forName("windows-1252")));
        // 65537 is 0x10001, bits 1 and 65536; a fresh provider already answers through the alias
        // ibm037.
        assertEquals(65537L, new IBMCharsets().getContains("ibm037"));
        // The test expects setContains to leave an existing entry unchanged, while a new name
        // takes the given value.
        provider.setContains("IBM-037", 1L);
        assertEquals(65537L, provider.getContains("IBM-037"));
        provider.setContains("x-test-contains", 5L);
        assertEquals(5L, provider.getContains("x-test-contains"));
    }

    @Test
    public void gbkKeepsToOneAndTwoBytes() throws Exception {
        Charset gbk = provider.charsetForName("GBK");
        // 中 takes the two bytes 0xD6 0xD0 and 'A' one byte.
        assertArrayEquals(bytes(0xD6, 0xD0, 0x41), "中A".getBytes(gbk));
        assertEquals("中A", gbk.newDecoder().decode(ByteBuffer.wrap(bytes(0xD6, 0xD0, 0x41))).toString());
        try {
            // The emoji is a surrogate pair whose GB18030 form is four bytes, a length GBK does
            // not allow, so both chars are reported as unmappable.
            gbk.newEncoder().encode(CharBuffer.wrap("😀"));
            fail("a four-byte character encoded");
        }
        catch (UnmappableCharacterException e) {
            assertEquals(2, e.getInputLength());
        }
        try {
            // 'x' decodes, then a lead byte followed by a digit marks a four-byte sequence, which
            // is rejected whole.
            gbk.newDecoder().decode(ByteBuffer.wrap("x😀".getBytes("GB18030")));
            fail("a four-byte sequence decoded");
        }
        catch (MalformedInputException e) {
            assertEquals(4, e.getInputLength());
        }
        Charset ibm1385 = provider.charsetForName("IBM-1385");
        // IBM-1385 allows no single bytes, so 'A' cannot be encoded and byte 0x41 is malformed
        // with length 1.
        assertFalse(ibm1385.newEncoder().canEncode('A'));
        assertTrue(ibm1385.newEncoder().canEncode('中'));
        try {
            ibm1385.newDecoder().decode(ByteBuffer.wrap(bytes(0x41)));
            fail("a single byte decoded");
        }
        catch (MalformedInputException e) {
            assertEquals(1, e.getInputLength());
        }
    }

    @Test
    public void descriptorsWithoutARuntimeCharsetUseTheCanonicalName() throws CharacterCodingException {
        String[] names = { "ISO-2022-JP", "UTF-32BE" };
        for (int i = 0; i < names.length; i++) {
            Charset ours = provider.charsetForName(names[i]);
            Charset runtime = Charset.forName(names[i]);
            // ISO-2022-JP's encoder returns to ASCII when flushed
            ByteBuffer encoded = ours.newEncoder().encode(CharBuffer.wrap("日本 text"));
            // ByteBuffer.equals compares the remaining bytes, so the whole output, flush included,
            // must match the runtime's.
            assertEquals(runtime.newEncoder().encode(CharBuffer.wrap("日本 text")), encoded);
            assertEquals("日本 text", ours.newDecoder().decode(encoded).toString());
        }
    }

    @Test
    public void sjisFollowsTheMapProperty() throws Exception {
        assertEquals(SJIS.class, provider.charsetForName("sjis").getClass());
        // By default shift_jis resolves to the provider's sjis.
        assertEquals("sjis", provider.charsetForName("shift_jis").name());
        // the property is read once, when IBMCharsets loads, so it takes a JVM of its own
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child runs this class's main with the mapping property set and is expected to
        // resolve shift_jis to windows-932.
        Process process = new ProcessBuilder(java, "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
                "-Dsun.nio.cs.map=Windows-31J/Shift_JIS", "-cp", System.getProperty("java.class.path"),
                IBMCharsetsTest.class.getName()).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        // Output is drained to end of stream before waitFor, so the child cannot block on a full
        // pipe.
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        assertEquals(0, process.waitFor());
        assertEquals("windows-932", out.toString().trim());
    }

    /** The forked JVM of sjisFollowsTheMapProperty. */
    public static void main(String[] args) {
        System.out.println(IBMCharsets.getInstance().charsetForName("shift_jis").name());
    }

    @Test
    public void aSecondLookupReturnsTheCachedInstance() {
        // Lookups with different case return the same cached object.
        assertSame(provider.charsetForName("GBK"), provider.charsetForName("gbk"));
    }

    @Test
    public void aLookupWhileAnotherThreadLoadsTheExtendedTableWaitsForIt() throws Exception {
        final Charset[] found = new Charset[1];
        final Thread[] other = new Thread[1];
        // The override hooks each table entry as the provider loads it, then passes it on
        // unchanged.
        IBMCharsets loading = new IBMCharsets() {
            protected void charset(String name, String descriptor, long contains, String[] aliases) {
                // the first name of the extended table: a second thread looks up while it loads
                if (name.equals("hp-roman8")) {
                    other[0] = new Thread() {
                        public void run() {
                            found[0] = charsetForName("ibm037");
                        }
                    };
                    other[0].start();
                    try {
                        // The join times out after at most 500 ms if the other thread is blocked,
                        // so the load goes on and lets it finish later.
                        other[0].join(500);
                    }
                    catch (InterruptedException e) {
                    }
                }
                super.charset(name, descriptor, contains, aliases);
            }
        };
        // The test expects this first lookup on a fresh provider to load the extended table and so
        // to run the hook.
        Charset ebcdic = loading.charsetForName("cp037");
        other[0].join(5000);
        assertEquals("IBM-037", ebcdic.name());
        // The waiting thread must get the very instance that the loading thread cached.
        assertSame(ebcdic, found[0]);
    }
}
