/*
 * Fixed project-wide settings: the 500 by 800 virtual size, plus switches for resolution handling,
 * logging and aspect ratio.
 */
package com.obrevio.game2d.base;

public class SystemConsts {

    private SystemConsts() {
        throw new AssertionError();
    }

    public static final boolean USE_RESOLUTION_FILE_RESOLVER = true;

    public static final String GAME2D_BASE_VER = "1.0.0";

    public static final int VIRTUAL_WIDTH = 500;
    public static final int VIRTUAL_HEIGHT = 800;

    public static final boolean DO_LOG = false;

    public static final boolean KEEP_ASPECT_RATIO = true;

}
