// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.rts;

/** EXIT SECTION: leaves the section being performed. */
public class ExitSectionException extends RuntimeException {
}
