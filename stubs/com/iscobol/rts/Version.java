// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** The runtime's version, against the one each program requires. */
public final class Version {
    static final int RUNTIME_VERSION = 821;

    private Version() {
    }

    public static void checkVersion(IscobolClass program) {
        if (program.iscobolRequired() > RUNTIME_VERSION)
            throw new IllegalStateException(program.getClass().getName() + " requires runtime version "
                    + program.iscobolRequired() + ", this runtime is " + RUNTIME_VERSION);
    }
}
