/*
 * Declares contentEquals, which takes any object and returns a boolean.
 */
package com.melmeren.getresponse.api.rest.models;

public interface ContentComparable {

    boolean contentEquals(Object data);

}
