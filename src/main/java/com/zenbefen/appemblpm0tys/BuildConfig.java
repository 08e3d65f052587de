package com.zenbefen.appemblpm0tys;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
