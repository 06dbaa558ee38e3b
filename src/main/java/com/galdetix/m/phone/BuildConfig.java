package com.galdetix.m.phone;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
