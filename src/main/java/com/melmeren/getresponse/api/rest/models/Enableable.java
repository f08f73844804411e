/*
 * Declares isEnabled, whose boxed Boolean result allows null as well as true or false.
 */
package com.melmeren.getresponse.api.rest.models;

public interface Enableable {

    Boolean isEnabled();

}
