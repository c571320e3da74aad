package com.miratix.game.goldcoinspot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
