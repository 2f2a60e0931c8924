package com.ibm.nio.cs;

/**
 * The charset of the ">ISCII91" descriptor: ISCII91, converting as the runtime's x-ISCII91.
 */
public class ISCII91 extends Converter
{
    public ISCII91() {
        // Falls back to a runtime ISCII91 when x-ISCII91 is missing.
        super("ISCII91", "x-ISCII91");
    }
}
