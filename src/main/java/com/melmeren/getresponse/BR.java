package com.melmeren.getresponse;

/**
 * A generated class to help in the binding process. Contains integer constants that identify
 * various data-bound properties within the app.
 */
public class BR {
  public static final int _all = 0;
}
