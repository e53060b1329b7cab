// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.types;

/** A figurative constant ALL literal (LOW-VALUES, HIGH-VALUES): its bytes repeated to the other item's length. */
public class LiteralAll extends PicX {
    public LiteralAll(byte[] pattern) {
        super(pattern, 0, pattern.length, null);
    }

    @Override
    byte[] alphanumeric(int otherLength) {
        return NumericLiteralAll.repeat(bytes(), otherLength);
    }
}
