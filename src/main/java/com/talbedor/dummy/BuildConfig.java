package com.talbedor.dummy;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
