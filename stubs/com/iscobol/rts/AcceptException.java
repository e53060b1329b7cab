// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** ACCEPT ... FROM ENVIRONMENT of a setting that does not exist. */
public class AcceptException extends RuntimeException {
    public AcceptException(String name) {
        super("setting not found: " + name);
    }
}
