/*
 * Holds app-wide constants: the feedback address, an OAuth client id, flag masks, cache, timeout
 * and rating-prompt numbers, and shared Joda date and time formatters. Nothing here changes at
 * runtime.
 */
package com.melmeren.getresponse;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Config {
  public static final String FEEDBACK_EMAIL = "feedback@mail.example";
  public static final String OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";

  /**
   * DEBUG_FLAGS is 255, which sets all eight low bits, while RELEASE_FLAGS sets none.
   */
  public static final int RELEASE_FLAGS = 0;
  public static final int DEBUG_FLAGS = 255;

  public static final boolean STRICT_MODE = false;

  public static final int CACHE_LIFE_TIME = 10 * 60 * 1000;
  public static final int CACHE_SIZE = 50;

  public static final int LONG_METHOD_TIMEOUT = 25 * 1000;

  public static final int CONNECTION_TIMEOUT = 10 * 1000;

  public static final int CONTACTS_GRAVATAR_SIZE_DP = 36;

  public static final int MIN_LAUNCHES_UNTIL_PROMPT = 5;
  public static final int MIN_DAYS_UNTIL_PROMPT = 5;

  /**
   * Joda formatters are immutable, so these static instances can be shared across threads.
   */
  public static final DateTimeFormatter SHORT_DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");
  public static final DateTimeFormatter LONG_DATE_FORMAT = DateTimeFormat.forPattern("dd MMM YYYY");
  /**
   * The hh pattern prints a 12-hour clock with an AM/PM marker. 13:05 prints as "01:05 PM" here,
   * but as "13:05" with TIME_FORMAT_24.
   */
  public static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("hh:mm a");
  public static final DateTimeFormatter TIME_FORMAT_24 = DateTimeFormat.forPattern("HH:mm");
  public static final DateTimeFormatter LONG_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd MMM yyyy, hh:mm a");
  public static final DateTimeFormatter LONG_DATE_TIME_FORMATTER_24 = DateTimeFormat.forPattern("dd MMM yyyy, HH:mm");

}
