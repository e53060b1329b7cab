// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** GO TO: the paragraph number parNum is where the program goes on. */
public class GotoException extends RuntimeException {
    public int parNum;
}
