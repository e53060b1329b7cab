// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** A compiled COBOL program: tells the runtime version it needs. */
public interface IscobolClass {
    int iscobolRequired();
}
