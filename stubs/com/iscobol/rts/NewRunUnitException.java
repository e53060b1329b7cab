// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** Ends the current run unit and starts a new one with the program call and its arguments argv. */
public class NewRunUnitException extends RuntimeException {
    public IscobolCall call;
    public Object[] argv;
}
