package com.obrevio.konbomonsters;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
