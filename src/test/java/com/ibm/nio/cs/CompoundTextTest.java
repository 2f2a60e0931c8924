/*
 * Runs the COMPOUND_TEXT charset through whole-buffer encode and decode and checks the bytes
 * against hand-built sequences: plain Latin-1, escape designations for other sets, a GL
 * designation of a two-byte set, round trips, and the reported error lengths.
 */
package com.ibm.nio.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.Arrays;

import org.junit.Test;

public class CompoundTextTest
{
    /**
     * Every helper call makes a new coder, so each conversion starts with GL at US-ASCII and GR at
     * ISO-8859-1, as implReset sets them.
     */
    static final Charset ct = IBMCharsets.getInstance().charsetForName("COMPOUND_TEXT");

    static byte[] encode(String s) throws CharacterCodingException {
        // This one-call encode reports malformed or unmappable input as an exception and returns a
        // flipped buffer, so remaining() is the encoded length.
        ByteBuffer buffer = ct.newEncoder().encode(CharBuffer.wrap(s));
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    static String decode(byte[] bytes) throws CharacterCodingException {
        return ct.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    @Test
    public void theProviderBuildsCompoundText() {
        assertEquals(CompoundText.class, ct.getClass());
        assertEquals(CompoundText.class, Charset.forName("x-compound-text").getClass());
    }

    @Test
    public void latinOneIsWrittenAsItIs() throws Exception {
        // No escape is needed because the starting designations already cover every character of
        // the word.
        byte[] latin1 = "Grüße".getBytes("ISO-8859-1");
        assertArrayEquals(latin1, encode("Grüße"));
        assertEquals("Grüße", decode(latin1));
    }

    @Test
    public void otherSetsAreDesignatedAndComeBack() throws Exception {
        // ISO-8859-5 is the first set whose bytes for these letters have the high form; GR is not
        // on it yet, so ESC '-' 'L' comes first and the bytes follow unchanged.
        byte[] cyrillic = concat(new byte[] { 0x1B, '-', 'L' }, "Привет".getBytes("ISO-8859-5"));
        assertArrayEquals(cyrillic, encode("Привет"));
        assertEquals("Привет", decode(cyrillic));
        byte[] japanese = encode("日本語");
        // JIS X 0208 bytes 0x46 0x7C for 日 go to GR, so the encoder sets the high bit: 0xC6 0xFC,
        // after ESC '$' ')' 'B'.
        assertArrayEquals(new byte[] { 0x1B, '$', ')', 'B', (byte) 0xC6, (byte) 0xFC }, Arrays.copyOf(japanese, 6));
        assertEquals("日本語", decode(japanese));
        // JIS X 0208 designated to GL reads the same characters from GL bytes
        assertEquals("日A", decode(new byte[] { 0x1B, '$', '(', 'B', 0x46, 0x7C, 0x1B, '(', 'B', 'A' }));
        String mixed = "Ab é Привет Γειά 日本語 中国 ｶﾀｶﾅ\tend\n";
        assertEquals(mixed, decode(encode(mixed)));
    }

    @Test
    public void unknownSequencesAndCharactersAreErrors() throws Exception {
        try {
            // The sequence scan takes '(' as intermediate and 'Z' as final, so the error covers
            // ESC plus two bytes, a length of 3, after 'A' decodes.
            decode(new byte[] { 'A', 0x1B, '(', 'Z', 'B' });
            fail("an unknown escape sequence decoded");
        }
        catch (MalformedInputException e) {
            assertEquals(3, e.getInputLength());
        }
        try {
            // The test expects no listed set to map a Hangul syllable, so the error length is its
            // single char.
            encode("한");
            fail("Hangul encoded");
        }
        catch (UnmappableCharacterException e) {
            assertEquals(1, e.getInputLength());
        }
    }
}
