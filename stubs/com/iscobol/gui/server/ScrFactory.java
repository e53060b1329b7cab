// Stand-in for the isCOBOL runtime (the maker's product is not part of this project): see README.md.
package com.iscobol.gui.server;

/** The screen environment: there is no screen here, so it shows nothing. */
public final class ScrFactory {
    private static final GuiEnvironment environment = new GuiEnvironment();

    private ScrFactory() {
    }

    public static GuiEnvironment getGUIEnviroment() {
        return environment;
    }

    public static final class GuiEnvironment {
        /** The title of the running program's window. */
        public void setProgName(String progName) {
        }
    }
}
