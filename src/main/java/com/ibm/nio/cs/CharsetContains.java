package com.ibm.nio.cs;

/**
 * The contains look-up of a charset provider: a bit set of the character sets that the charset of
 * the given name holds. One charset contains another when it holds every bit of the other's.
 */
public interface CharsetContains
{
    /**
     * Returns the bit set for the charset of this name; contains compares two such sets.
     */
    public long getContains(final String name);
}
