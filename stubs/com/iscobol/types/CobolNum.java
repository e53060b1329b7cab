// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.types;

/** A numeric value: the unscaled integer (every item here has no decimals). */
public class CobolNum {
    public long lnUnscValue;

    public CobolNum(long value) {
        lnUnscValue = value;
    }

    public int compareTo(CobolNum other) {
        return Long.compare(lnUnscValue, other.lnUnscValue);
    }
}
