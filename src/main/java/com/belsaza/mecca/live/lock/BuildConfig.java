package com.belsaza.mecca.live.lock;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
