package com.renvinia.dance;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
