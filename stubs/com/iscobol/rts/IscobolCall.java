// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** A program that can be CALLed: the arguments are the caller's data items (USING). */
public interface IscobolCall {
    Object call(Object[] args);
}
