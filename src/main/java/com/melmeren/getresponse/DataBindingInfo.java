/*
 * Declares an empty public class with no fields or methods.
 */
package com.melmeren.getresponse;

public class DataBindingInfo {

}
