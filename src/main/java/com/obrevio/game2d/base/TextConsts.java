/*
 * Shared string constants and a helper that makes time-based ids.
 */
package com.obrevio.game2d.base;

import com.badlogic.gdx.math.MathUtils;

@SuppressWarnings("HardCodedStringLiteral")
public class TextConsts {

    protected TextConsts() {
        throw new AssertionError();
    }

    /**
     * Adds the millis and a random 0 to 9999 as numbers first, then turns the sum into text; e.g.
     * 1000 + 42 gives "1042".
     */
    public static String createRandomId() {
        return EMPTY + (System.currentTimeMillis() + MathUtils.random(0,9999));
    }

    public static final String EMPTY = "";

    public static final String WAITINGSCENE_ELEMENT_PREFIX = "waitingscene_element";

}
