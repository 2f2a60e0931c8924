package com.ibm.nio.cs;

/**
 * The charset of the ">SJIS" descriptor: sjis, converting as the runtime's Shift_JIS.
 */
public class SJIS extends Converter
{
    public SJIS() {
        // Falls back to a runtime sjis when Shift_JIS is missing.
        super("sjis", "Shift_JIS");
    }
}
