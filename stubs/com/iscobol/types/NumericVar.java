// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.types;

import com.iscobol.rts.Factory;

/**
 * A numeric item: DISPLAY (one digit a byte, a negative sign in the last byte as 'p'..'y'),
 * COMP-3 (packed, two digits a byte and a sign half-byte C, D or F), COMP (big-endian binary)
 * or COMP-5 (the machine's little-endian binary). theValue holds the value of the last write
 * made through the item's own methods; num() and tolong() read the memory as it is now.
 */
public class NumericVar extends CobolVar {
    public static final int DISPLAY = 0, PACKED = 1, BINARY = 2, NATIVE = 3;

    final int kind;
    final int digits;
    final boolean signed;
    public CobolNum theValue;

    public NumericVar(Object base, int offset, int length, String name, int kind, int digits, boolean signed) {
        super(base, offset, length, name);
        this.kind = kind;
        this.digits = digits;
        this.signed = signed;
        theValue = new CobolNum(getMemory() == null ? 0 : tolong());
    }

    /** The unsigned integer that characters make (a MOVE of an alphanumeric item to a numeric one). */
    static long valueOf(byte[] chars) {
        long v = 0;
        for (int i = Math.max(0, chars.length - 18); i < chars.length; i++)
            v = v * 10 + (chars[i] & 0x0F) % 10;
        return v;
    }

    public long tolong() {
        byte[] b = bytes();
        long v = 0;
        switch (kind) {
        case DISPLAY:
            v = valueOf(b);
            return signed && (b[length - 1] & 0xF0) == 0x70 ? -v : v;
        case PACKED:
            for (int i = 0; i < 2 * length - 1; i++)
                v = v * 10 + (b[i / 2] >> (i % 2 == 0 ? 4 : 0) & 0x0F) % 10;
            return (b[length - 1] & 0x0F) == 0x0D ? -v : v;
        default:
            for (int i = 0; i < length; i++)
                v = v << 8 | b[kind == BINARY ? i : length - 1 - i] & 0xFF;
            return signed && length < 8 ? v << (64 - 8 * length) >> (64 - 8 * length) : v;
        }
    }

    public int toint() {
        return (int) tolong();
    }

    public CobolNum num() {
        return new CobolNum(tolong());
    }

    /** Stores v: high-order digits beyond the picture are cut, and an unsigned item drops the sign. */
    public void set(long v) {
        if (digits > 0 && digits < 19)
            v %= POWERS[digits];
        if (!signed)
            v = Math.abs(v);
        byte[] b = new byte[length];
        long a = Math.abs(v);
        switch (kind) {
        case DISPLAY:
            for (int i = length - 1; i >= 0; i--, a /= 10)
                b[i] = (byte) ('0' + a % 10);
            if (v < 0)
                b[length - 1] += 0x40;
            break;
        case PACKED:
            b[length - 1] = (byte) (!signed ? 0x0F : v < 0 ? 0x0D : 0x0C);
            for (int i = 2 * length - 2; i >= 0; i--, a /= 10)
                b[i / 2] |= (a % 10) << (i % 2 == 0 ? 4 : 0);
            break;
        default:
            for (int i = 0; i < length; i++)
                b[kind == BINARY ? length - 1 - i : i] = (byte) (v >> (8 * i));
        }
        System.arraycopy(b, 0, getMemory(), getOffset(), length);
        theValue = new CobolNum(v);
    }

    private static final long[] POWERS = new long[19];
    static {
        POWERS[0] = 1;
        for (int i = 1; i < POWERS.length; i++)
            POWERS[i] = POWERS[i - 1] * 10;
    }

    @Override
    void moveFrom(byte[] text) {
        set(valueOf(text));
    }

    public void addToMe(long n) {
        set(tolong() + n);
    }

    public void subFromMe(long n) {
        set(tolong() - n);
    }

    public void setZero() {
        set(0);
    }

    @Override
    public void setAllZero() {
        setZero();
    }

    public boolean isNumeric() {
        byte[] b = bytes();
        switch (kind) {
        case DISPLAY:
            for (int i = 0; i < length; i++) {
                int c = b[i] & 0xFF;
                if (!(c >= '0' && c <= '9' || signed && i == length - 1 && c >= 'p' && c <= 'y'))
                    return false;
            }
            return true;
        case PACKED:
            for (int i = 0; i < 2 * length - 1; i++)
                if ((b[i / 2] >> (i % 2 == 0 ? 4 : 0) & 0x0F) > 9)
                    return false;
            int sign = b[length - 1] & 0x0F;
            return signed ? sign == 0x0C || sign == 0x0D || sign == 0x0F : sign == 0x0F;
        default:
            return true;
        }
    }

    public void setHighValues() {
        Factory.hvs(getMemory(), getOffset(), length);
    }

    public void setLowValues() {
        Factory.lvs(getMemory(), getOffset(), length);
    }

    /** As an alphanumeric, a numeric integer is its digits without sign: DISPLAY items as they lie. */
    @Override
    byte[] alphanumeric(int otherLength) {
        byte[] b;
        if (kind == DISPLAY) {
            b = bytes();
            if (signed)
                b[length - 1] = (byte) ('0' + (b[length - 1] & 0x0F) % 10);
        } else {
            String s = Long.toString(Math.abs(tolong()));
            b = ("0".repeat(Math.max(0, digits - s.length())) + s).getBytes();
        }
        return b;
    }

    /** MOVE to a numeric receiver is by value. */
    @Override
    public void moveTo(CobolVar receiver) {
        if (receiver instanceof NumericVar)
            ((NumericVar) receiver).set(tolong());
        else
            super.moveTo(receiver);
    }
}
