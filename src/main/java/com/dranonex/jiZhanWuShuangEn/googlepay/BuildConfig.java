package com.dranonex.jiZhanWuShuangEn.googlepay;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
