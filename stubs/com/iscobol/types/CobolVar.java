// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.types;

import com.iscobol.rts.Factory;
import java.nio.charset.StandardCharsets;

/**
 * A data item: length bytes at an offset of a byte array, or at an offset of its parent item,
 * so that a sub-item follows its parent when that is linked to a caller's item.
 */
public abstract class CobolVar implements Cloneable {
    private byte[] memory;
    private CobolVar parent;
    private int offset;
    final int length;
    final String name;

    /** base is the item's byte array or its parent item. */
    protected CobolVar(Object base, int offset, int length, String name) {
        if (base instanceof CobolVar)
            parent = (CobolVar) base;
        else
            memory = (byte[]) base;
        this.offset = offset;
        this.length = length;
        this.name = name;
    }

    public byte[] getMemory() {
        return parent != null ? parent.getMemory() : memory;
    }

    /** The item's offset in getMemory(). */
    public int getOffset() {
        return parent != null ? parent.getOffset() + offset : offset;
    }

    /** Binds this LINKAGE item to the caller's item: both then lie on the same memory. */
    public void link(CobolVar callerItem) {
        parent = null;
        memory = callerItem.getMemory();
        offset = callerItem.getOffset();
    }

    /** The item's bytes as they are now. */
    byte[] bytes() {
        byte[] b = new byte[length];
        System.arraycopy(getMemory(), getOffset(), b, 0, length);
        return b;
    }

    /** Stores b left-justified, padded with spaces, cut on the right. */
    void store(byte[] b) {
        Factory.cp(b, getMemory(), getOffset(), length);
    }

    /** The bytes this item gives in an alphanumeric MOVE or comparison with an item of otherLength bytes. */
    byte[] alphanumeric(int otherLength) {
        return bytes();
    }

    /** MOVE this TO receiver; to a numeric receiver the characters count as an unsigned integer. */
    public void moveTo(CobolVar receiver) {
        if (receiver instanceof NumericVar)
            ((NumericVar) receiver).set(NumericVar.valueOf(alphanumeric(receiver.length)));
        else
            receiver.store(alphanumeric(receiver.length));
    }

    /** Two numerics compare by value; else byte by byte, the shorter side padded with spaces. */
    public int compareTo(CobolVar other) {
        if (this instanceof NumericVar && other instanceof NumericVar)
            return Long.compare(((NumericVar) this).tolong(), ((NumericVar) other).tolong());
        byte[] a = alphanumeric(other.length);
        byte[] b = other.alphanumeric(length);
        return Factory.cmp(a, 0, a.length, b, 0, b.length);
    }

    /** A copy of the item on memory of its own (BY VALUE / BY CONTENT). */
    public CobolVar byVal() {
        try {
            CobolVar copy = (CobolVar) clone();
            copy.memory = bytes();
            copy.parent = null;
            copy.offset = 0;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reference modification item(start:len), start counted from 1, on the same memory. */
    public CobolVar sub(int start, int len) {
        return new PicX(this, start - 1, len, name);
    }

    /** Takes a text (a setting's value) into the item as MOVE would. */
    public void set(String text) {
        moveFrom(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    void moveFrom(byte[] text) {
        store(text);
    }

    public void setAllZero() {
        Factory.fl(getMemory(), getOffset(), (byte) '0', length);
    }

    public int toint() {
        return (int) NumericVar.valueOf(alphanumeric(length));
    }

    @Override
    public String toString() {
        return new String(alphanumeric(length), StandardCharsets.ISO_8859_1);
    }
}
