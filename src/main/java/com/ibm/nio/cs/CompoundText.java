package com.ibm.nio.cs;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * X11 Compound Text, the charset of the ">CompoundText" descriptor: an ISO 2022 encoding in which
 * escape sequences designate the character set of GL (bytes 0x21 to 0x7E) and of GR (0xA0 to
 * 0xFF). Each set's bytes are converted through the runtime's charset for it.
 */
public class CompoundText extends Charset
{
    /**
     * The sets that the contains value names, in the order the encoder tries them. The first two
     * are designated when a conversion starts.
     */
    private static final CharacterSet[] SETS = {
        new CharacterSet("(B", "US-ASCII", false, 0),
        new CharacterSet("-A", "ISO-8859-1", true, 0),
        new CharacterSet("-B", "ISO-8859-2", true, 0),
        new CharacterSet("-C", "ISO-8859-3", true, 0),
        new CharacterSet("-D", "ISO-8859-4", true, 0),
        new CharacterSet("-L", "ISO-8859-5", true, 0),
        new CharacterSet("-G", "ISO-8859-6", true, 0),
        new CharacterSet("-F", "ISO-8859-7", true, 0),
        new CharacterSet("-H", "ISO-8859-8", true, 0),
        new CharacterSet("-M", "ISO-8859-9", true, 0),
        new CharacterSet("(J", "JIS_X0201", false, 0),
        new CharacterSet(")I", "JIS_X0201", true, 0),
        new CharacterSet("$)B", "x-JIS0208", false, 0),
        new CharacterSet("$)D", "JIS_X0212-1990", false, 0),
        new CharacterSet("$)A", "GB2312", true, 0),
        new CharacterSet("$)G", "x-EUC-TW", true, 0),
        // EUC-TW reads CNS 11643 plane 2 behind the single shift 0x8E 0xA2.
        new CharacterSet("$)H", "x-EUC-TW", true, 0x8EA2)
    };
    
    public CompoundText() {
        super("COMPOUND_TEXT", IBMCharsets.getInstance().aliases("COMPOUND_TEXT"));
    }
    
    public boolean contains(final Charset cs) {
        return Converter.contains(this, cs);
    }
    
    public CharsetDecoder newDecoder() {
        return new Decoder();
    }
    
    public CharsetEncoder newEncoder() {
        return new Encoder();
    }
    
    /**
     * A set that compound text carries: the bytes of its designation after ESC, the runtime
     * charset that converts it, whether that charset reads the set's bytes with the high bit set,
     * and the bytes it reads before them. A designation with '(' goes to GL, any other to GR; one
     * starting with '$' has two bytes a character.
     */
    private static class CharacterSet
    {
        final String designation;
        final Charset charset;
        final boolean high;
        final byte[] prefix;
        final int length;
        
        CharacterSet(final String designation, final String name, final boolean high, final int prefix) {
            this.designation = designation;
            this.charset = Charset.forName(name);
            this.high = high;
            // 0x8EA2 becomes the bytes 0x8E, 0xA2; zero gives no prefix.
            this.prefix = (prefix == 0) ? new byte[0] : new byte[] { (byte)(prefix >> 8), (byte)prefix };
            this.length = (designation.charAt(0) == '$') ? 2 : 1;
        }
        
        /**
         * A 94-character set may be designated to either half, so '(' and ')' compare alike.
         */
        boolean isDesignatedBy(final String s) {
            // Only '(' is mapped, so "$(B" matches "$)B", while "-A" compares unchanged.
            return this.designation.replace('(', ')').equals(s.replace('(', ')'));
        }
    }
    
    private class Decoder extends CharsetDecoder
    {
        private int gl;
        private int gr;
        
        Decoder() {
            super(CompoundText.this, 1.0f, 1.0f);
            this.implReset();
        }
        
        protected CoderResult decodeLoop(final ByteBuffer in, final CharBuffer out) {
            while (in.hasRemaining()) {
                final int p = in.position();
                final int b = in.get(p) & 0xFF;
                if (b == 0x1B) {
                    // ESC, intermediate bytes 0x20 to 0x2F, then the final byte
                    int k = 1;
                    // A high nibble of 2 marks bytes 0x20 to 0x2F; k stops at the final byte.
                    while (p + k < in.limit() && (in.get(p + k) & 0xF0) == 0x20) {
                        ++k;
                    }
                    // The final byte has not arrived: nothing is consumed, so the decoder waits
                    // for more input.
                    if (p + k == in.limit()) {
                        return CoderResult.UNDERFLOW;
                    }
                    final StringBuffer sequence = new StringBuffer();
                    // For ESC '-' 'L', k is 2 and the sequence is "-L".
                    for (int i = 1; i <= k; ++i) {
                        sequence.append((char)in.get(p + i));
                    }
                    int set = SETS.length - 1;
                    while (set >= 0 && !SETS[set].isDesignatedBy(sequence.toString())) {
                        --set;
                    }
                    if (set < 0) {
                        // The length covers ESC and the sequence, so ESC '(' 'Z' gives 3.
                        return CoderResult.malformedForLength(k + 1);
                    }
                    // Any '(' goes to GL, "$(B" included; everything else goes to GR.
                    if (sequence.indexOf("(") >= 0) {
                        this.gl = set;
                    }
                    else {
                        this.gr = set;
                    }
                    in.position(p + k + 1);
                    continue;
                }
                // Checked only after escapes, since an escape sequence writes no chars.
                if (!out.hasRemaining()) {
                    return CoderResult.OVERFLOW;
                }
                // Tab, newline and space pass through whatever sets are designated.
                if (b == '\t' || b == '\n' || b == ' ') {
                    out.put((char)b);
                    in.position(p + 1);
                    continue;
                }
                // C0 controls, DEL and 0x80 to 0x9F belong to no half; 0xA0 is read through GR.
                if (b < 0x21 || b == 0x7F || (b >= 0x80 && b < 0xA0)) {
                    return CoderResult.malformedForLength(1);
                }
                // The first byte's high bit picks the half.
                final CharacterSet set = SETS[(b < 0x80) ? this.gl : this.gr];
                // A two-byte set waits until its second byte has arrived.
                if (in.remaining() < set.length) {
                    return CoderResult.UNDERFLOW;
                }
                // The set's bytes, in the half of the first, as its runtime charset reads them
                final byte[] bytes = new byte[set.prefix.length + set.length];
                System.arraycopy(set.prefix, 0, bytes, 0, set.prefix.length);
                for (int i = 0; i < set.length; ++i) {
                    final int c = in.get(p + i) & 0xFF;
                    // Both bytes must lie in the same half; the error spans the bytes read so far.
                    if ((c < 0x80) != (b < 0x80)) {
                        return CoderResult.malformedForLength(i + 1);
                    }
                    // E.g. GR bytes 0xC6 0xFC for x-JIS0208, which is not high, become 0x46 0x7C.
                    bytes[set.prefix.length + i] = (byte)(set.high ? (c | 0x80) : (c & 0x7F));
                }
                final String s = new String(bytes, set.charset);
                // The runtime charset substitutes U+FFFD for bytes it cannot map; these are
                // reported as malformed.
                if (s.indexOf('\uFFFD') >= 0) {
                    return CoderResult.malformedForLength(set.length);
                }
                // hasRemaining above promises room for only one char.
                if (out.remaining() < s.length()) {
                    return CoderResult.OVERFLOW;
                }
                out.put(s);
                // Input advances only after the chars are written, so OVERFLOW leaves the
                // character to retry.
                in.position(p + set.length);
            }
            return CoderResult.UNDERFLOW;
        }
        
        protected void implReset() {
            this.gl = 0;
            this.gr = 1;
        }
    }
    
    private class Encoder extends CharsetEncoder
    {
        private final CharsetEncoder[] encoders = new CharsetEncoder[SETS.length];
        private int gl;
        private int gr;
        
        Encoder() {
            // At most 6 bytes per char: ESC, a three-byte designation and two bytes.
            super(CompoundText.this, 1.5f, 6.0f);
            for (int i = 0; i < SETS.length; ++i) {
                this.encoders[i] = SETS[i].charset.newEncoder();
            }
            this.implReset();
        }
        
        protected CoderResult encodeLoop(final CharBuffer in, final ByteBuffer out) {
            while (in.hasRemaining()) {
                // 0 means a high surrogate is last in the buffer; wait for its low one.
                final int n = Converter.charLength(in);
                if (n == 0) {
                    return CoderResult.UNDERFLOW;
                }
                // The first set whose runtime charset gives the character bytes of the set's form
                int set = 0;
                ByteBuffer bytes = null;
                for (; set < SETS.length; ++set) {
                    // Only this character is encoded; the duplicate leaves in's position alone.
                    final CharBuffer chars = in.duplicate().limit(in.position() + n);
                    bytes = ByteBuffer.allocate(8);
                    // Each encoder is reused for every character and must start afresh.
                    this.encoders[set].reset();
                    // Every char must be taken, or a pair split between sets would pass.
                    if (!this.encoders[set].encode(chars, bytes, true).isError() && !chars.hasRemaining()
                        && this.hasForm(SETS[set], bytes)) {
                        break;
                    }
                }
                if (set == SETS.length) {
                    // No set holds it; e.g. Hangul reports 1.
                    return CoderResult.unmappableForLength(n);
                }
                final CharacterSet characterSet = SETS[set];
                final boolean left = characterSet.designation.indexOf('(') >= 0;
                // An escape is written only when the set is not already designated to its half.
                final boolean designate = set != (left ? this.gl : this.gr);
                // Room for the escape and the bytes is checked first, so OVERFLOW leaves gl and gr
                // unchanged.
                if (out.remaining() < characterSet.length + (designate ? characterSet.designation.length() + 1 : 0)) {
                    return CoderResult.OVERFLOW;
                }
                if (designate) {
                    out.put((byte)0x1B);
                    for (int i = 0; i < characterSet.designation.length(); ++i) {
                        out.put((byte)characterSet.designation.charAt(i));
                    }
                    if (left) {
                        this.gl = set;
                    }
                    else {
                        this.gr = set;
                    }
                }
                // The prefix is dropped, then GL bytes lose the high bit and GR bytes gain it:
                // 0x46 0x7C from x-JIS0208 goes out as 0xC6 0xFC.
                for (int i = characterSet.prefix.length; i < bytes.position(); ++i) {
                    out.put((byte)(left ? (bytes.get(i) & 0x7F) : (bytes.get(i) | 0x80)));
                }
                in.position(in.position() + n);
            }
            return CoderResult.UNDERFLOW;
        }
        
        /**
         * True when the bytes are the set's prefix and then its length of bytes, 0xA0 or more
         * where the runtime charset reads them with the high bit set and under 0x80 elsewhere.
         */
        private boolean hasForm(final CharacterSet set, final ByteBuffer bytes) {
            if (bytes.position() != set.prefix.length + set.length) {
                return false;
            }
            for (int i = 0; i < bytes.position(); ++i) {
                final int b = bytes.get(i) & 0xFF;
                // For "$)H", 0x8E 0xA2 then two bytes of 0xA0 or more; ISO-8859-1's 0x80 to 0x9F
                // fail.
                if ((i < set.prefix.length) ? (b != (set.prefix[i] & 0xFF)) : (set.high ? (b < 0xA0) : (b >= 0x80))) {
                    return false;
                }
            }
            return true;
        }
        
        protected void implReset() {
            this.gl = 0;
            this.gr = 1;
        }
    }
}
