// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.logger;

/** The runtime's trace of program entries and exits. */
public interface Logger {
    void info(String message);
}
