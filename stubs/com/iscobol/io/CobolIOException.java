// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.io;

/** A file operation that failed; the file's status tells which. */
public class CobolIOException extends RuntimeException {
    CobolIOException(String message) {
        super(message);
    }

    public CobolIOException(CobolIOException cause) {
        super(cause.getMessage(), cause);
    }

    /** A program that has a FILE STATUS for the file goes on after an error and reads the status. */
    public static boolean isErrorsOk(boolean hasFileStatus) {
        return hasFileStatus;
    }
}
