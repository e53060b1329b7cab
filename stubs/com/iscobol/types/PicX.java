// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.types;

import com.iscobol.rts.Factory;

/** An alphanumeric item, PIC X(n). */
public class PicX extends CobolVar {
    public PicX(Object base, int offset, int length, String name) {
        super(base, offset, length, name);
    }

    public void setSpace() {
        Factory.fl(getMemory(), getOffset(), Factory.SPACE, length);
    }

    /** REDEFINES: the item shares its memory with another, which its construction already does. */
    public void setAsRedefines() {
    }
}
