package com.jaltano.sdk.realname;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
