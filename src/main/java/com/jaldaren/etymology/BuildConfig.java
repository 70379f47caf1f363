package com.jaldaren.etymology;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
