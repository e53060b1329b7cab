// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.gui;

/** Chooses the screen the programs display on; there is no screen here, so nothing to choose. */
public final class ScreenUtility {
    private ScreenUtility() {
    }

    public static void setGuiFactory() {
    }
}
