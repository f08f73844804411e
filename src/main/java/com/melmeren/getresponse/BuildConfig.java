package com.melmeren.getresponse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melmeren.getresponse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleGr";
  public static final int VERSION_CODE = 376452;
  public static final String VERSION_NAME = "3.0.8-376452";
  public static final String DEBUG_SERVERS = null;
  public static final String DEBUG_DOMAINS = null;
  public static final String DEBUG_USERS = null;
  public static final String DEBUG_PASSWORDS = null;
  public static final String GCM_API_KEY = null;
  public static final String REST_API_URL = "https://api.mail.example/v3/";
  public static final boolean GR_360 = false;
  public static final String FLAVOR_vendor = "google";
  public static final String FLAVOR_version = "gr";
  public static final boolean AMAZON = false;
  public static final boolean PUSH = true;
}
