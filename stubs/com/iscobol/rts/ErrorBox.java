// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** Shows a program's unhandled error: on a machine with no screen, on stderr. */
public final class ErrorBox {
    private ErrorBox() {
    }

    public static void show(Exception e) {
        e.printStackTrace();
    }
}
