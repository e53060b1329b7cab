// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.logger;

/** Gives the trace logger of a level: no trace is configured in this runtime, so there is none. */
public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger get(int level) {
        return null;
    }
}
