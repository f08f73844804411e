/*
 * Contract for any model type that exposes a name through getName.
 */
package com.melmeren.getresponse.api.rest.models;

public interface HasName {
    String getName();
}
