package com.jy.coupon;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.jy.coupon.sxq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel1";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0package1";
  public static final String SERVER_HOST = "http://coupon-server.example/api/";
}
