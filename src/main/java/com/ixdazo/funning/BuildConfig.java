package com.ixdazo.funning;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixdazo.funning";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String OAK = "YOUR_OAK";
    public static final String UTSVersion = "37443734343730";
    public static final int VERSION_CODE = 189;
    public static final String VERSION_NAME = "2.38.9";
}
