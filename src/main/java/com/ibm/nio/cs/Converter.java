package com.ibm.nio.cs;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.UnsupportedCharsetException;

/**
 * A charset of the provider that converts through the runtime's own charset. The descriptor names
 * that charset once a leading '!' and any ",x" suffix are dropped. Where the runtime lacks it, the
 * runtime's charset of the canonical name is used, and where both are missing the constructor
 * throws UnsupportedCharsetException.
 */
public class Converter extends Charset
{
    /**
     * GB18030's full-width question mark, the replacement where single bytes are not allowed.
     */
    private static final byte[] WIDE_REPLACEMENT = { (byte)0xA3, (byte)0xBF };
    
    private final Charset charset;
    /**
     * The number after the comma of a GB18030 descriptor: the byte lengths allowed, bit 1 one byte,
     * bit 2 two bytes and bit 4 four bytes. Zero allows every length.
     */
    private int lengths;
    
    public Converter(final String canonicalName, final String descriptor) {
        super(canonicalName, IBMCharsets.getInstance().aliases(canonicalName));
        // E.g. "!GB18030,3" gives the name GB18030 and lengths 3, one and two bytes.
        String name = (descriptor.charAt(0) == '!') ? descriptor.substring(1) : descriptor;
        final int comma = name.indexOf(',');
        if (comma >= 0) {
            // Only a digit after the comma sets lengths; the suffix is dropped either way.
            if (Character.isDigit(name.charAt(comma + 1))) {
                this.lengths = Integer.parseInt(name.substring(comma + 1));
            }
            name = name.substring(0, comma);
        }
        Charset charset = runtime(name);
        if (charset == null) {
            charset = runtime(canonicalName);
        }
        if (charset == null) {
            throw new UnsupportedCharsetException(canonicalName);
        }
        this.charset = charset;
    }
    
    /**
     * The runtime's own charset of this name, or null. Charset.forName asks the providers too, this
     * one among them, and a charset of this package is not the runtime's.
     */
    private static Charset runtime(final String name) {
        try {
            final Charset charset = Charset.forName(name);
            // A Converter found here came from this provider, so it is not used as the runtime
            // charset.
            return (charset instanceof Converter) ? null : charset;
        }
        catch (IllegalArgumentException ex) {
            return null;
        }
    }
    
    /**
     * True when every bit of cs's contains value is set in charset's own, both read by name.
     */
    static boolean contains(final Charset charset, final Charset cs) {
        final CharsetContains contains = IBMCharsets.getInstance();
        final long n = contains.getContains(cs.name());
        // With 65537, bits 0 and 16, a value of 1 is contained and 3 is not; a value of 0 is
        // always contained.
        return (contains.getContains(charset.name()) & n) == n;
    }
    
    /**
     * The chars of the character at in's position, a surrogate pair encoded together: 2 for a
     * pair, 0 where a high surrogate waits for its low one, 1 otherwise.
     */
    static int charLength(final CharBuffer in) {
        // The caller must leave at least one char remaining.
        if (!Character.isHighSurrogate(in.get(in.position()))) {
            return 1;
        }
        // 2 even when no low surrogate follows; the wrapped encoder then reports the error.
        return (in.remaining() < 2) ? 0 : 2;
    }
    
    public boolean contains(final Charset cs) {
        return contains(this, cs);
    }
    
    public boolean canEncode() {
        return this.charset.canEncode();
    }
    
    public CharsetDecoder newDecoder() {
        return new Decoder(this.charset.newDecoder());
    }
    
    public CharsetEncoder newEncoder() {
        return new Encoder(this.charset.newEncoder());
    }
    
    /**
     * Decodes through the runtime charset's decoder, which reports every error to this one. With
     * lengths set, each GB18030 sequence is decoded alone once its length is allowed.
     */
    private class Decoder extends CharsetDecoder
    {
        private final CharsetDecoder decoder;
        
        Decoder(final CharsetDecoder decoder) {
            super(Converter.this, decoder.averageCharsPerByte(), decoder.maxCharsPerByte());
            this.decoder = decoder;
        }
        
        protected CoderResult decodeLoop(final ByteBuffer in, final CharBuffer out) {
            if (Converter.this.lengths == 0) {
                // Passed on with endOfInput false; implFlush gives the end of input.
                return this.decoder.decode(in, out, false);
            }
            while (in.hasRemaining()) {
                // A lead byte 0x81 to 0xFE starts two bytes, or four when a digit follows it; any
                // other byte stands alone.
                final int b = in.get(in.position()) & 0xFF;
                int n = 1;
                // E.g. 0xD6 0xD0 is two bytes; 0x81 0x30 starts four.
                if (b >= 0x81 && b <= 0xFE) {
                    if (in.remaining() < 2) {
                        return CoderResult.UNDERFLOW;
                    }
                    final int b2 = in.get(in.position() + 1) & 0xFF;
                    n = (b2 >= 0x30 && b2 <= 0x39) ? 4 : 2;
                }
                if (in.remaining() < n) {
                    return CoderResult.UNDERFLOW;
                }
                // With lengths 3, a four-byte sequence is malformed for 4.
                if ((Converter.this.lengths & n) == 0) {
                    return CoderResult.malformedForLength(n);
                }
                // Decoded alone with endOfInput true, so the decoder keeps no part of it.
                final ByteBuffer bytes = in.duplicate().limit(in.position() + n);
                // Room for a surrogate pair from a four-byte sequence.
                final CharBuffer chars = CharBuffer.allocate(2);
                this.decoder.reset();
                final CoderResult result = this.decoder.decode(bytes, chars, true);
                if (result.isError()) {
                    return result;
                }
                chars.flip();
                if (out.remaining() < chars.remaining()) {
                    return CoderResult.OVERFLOW;
                }
                out.put(chars);
                in.position(bytes.position());
            }
            return CoderResult.UNDERFLOW;
        }
        
        protected CoderResult implFlush(final CharBuffer out) {
            // An empty final input lets the wrapped decoder report bytes it still holds before it
            // flushes.
            final CoderResult result = this.decoder.decode(ByteBuffer.allocate(0), out, true);
            return result.isUnderflow() ? this.decoder.flush(out) : result;
        }
        
        protected void implReset() {
            this.decoder.reset();
        }
    }
    
    /**
     * Encodes through the runtime charset's encoder. With lengths set, each character is encoded
     * alone, and one whose bytes have a length not allowed is unmappable.
     */
    private class Encoder extends CharsetEncoder
    {
        private final CharsetEncoder encoder;
        
        Encoder(final CharsetEncoder encoder) {
            super(Converter.this, encoder.averageBytesPerChar(), encoder.maxBytesPerChar(),
                  (Converter.this.lengths != 0 && (Converter.this.lengths & 1) == 0) ? WIDE_REPLACEMENT : encoder.replacement());
            this.encoder = encoder;
        }
        
        protected CoderResult encodeLoop(final CharBuffer in, final ByteBuffer out) {
            if (Converter.this.lengths == 0) {
                return this.encoder.encode(in, out, false);
            }
            while (in.hasRemaining()) {
                final int n = charLength(in);
                if (n == 0) {
                    return CoderResult.UNDERFLOW;
                }
                final CharBuffer chars = in.duplicate().limit(in.position() + n);
                // Four bytes, the longest GB18030 sequence.
                final ByteBuffer bytes = ByteBuffer.allocate(4);
                this.encoder.reset();
                final CoderResult result = this.encoder.encode(chars, bytes, true);
                if (result.isError()) {
                    return result;
                }
                // The position is the byte count: 😀 takes 4, and 4 & 3 is 0, so with lengths 3 it
                // is unmappable for 2 chars.
                if ((Converter.this.lengths & bytes.position()) == 0) {
                    return CoderResult.unmappableForLength(n);
                }
                bytes.flip();
                if (out.remaining() < bytes.remaining()) {
                    return CoderResult.OVERFLOW;
                }
                out.put(bytes);
                in.position(chars.position());
            }
            return CoderResult.UNDERFLOW;
        }
        
        protected CoderResult implFlush(final ByteBuffer out) {
            final CoderResult result = this.encoder.encode(CharBuffer.allocate(0), out, true);
            return result.isUnderflow() ? this.encoder.flush(out) : result;
        }
        
        protected void implReset() {
            this.encoder.reset();
        }
    }
}
