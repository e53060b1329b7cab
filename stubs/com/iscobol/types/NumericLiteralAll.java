// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.types;

/** ALL numeric literal (ZEROS): by value in numeric comparisons, else its digits repeated to the other item's length. */
public class NumericLiteralAll extends NumericVar {
    public NumericLiteralAll(byte[] memory, int digits, boolean signed) {
        super(memory, 0, digits, null, DISPLAY, digits, signed);
    }

    @Override
    byte[] alphanumeric(int otherLength) {
        return repeat(super.alphanumeric(length), otherLength);
    }

    static byte[] repeat(byte[] pattern, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++)
            b[i] = pattern[i % pattern.length];
        return b;
    }
}
