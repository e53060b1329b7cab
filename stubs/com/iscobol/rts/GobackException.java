// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

import com.iscobol.types.CobolVar;

/** GOBACK: ends the called program and returns to its caller. */
public class GobackException extends RuntimeException {
    public static final GobackException go = new GobackException();

    private GobackException() {
        super("GOBACK", null, false, false);
    }

    /** The value given with GOBACK; null for a plain GOBACK. */
    public CobolVar getReturnValue() {
        return null;
    }
}
