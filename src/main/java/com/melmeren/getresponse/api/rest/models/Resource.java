/*
 * Named item with an id and a thumbnail URL from a base.
 */
package com.melmeren.getresponse.api.rest.models;

public interface Resource extends HasName {

    String getId();

    String getImageUrl(String apiUrl, Boolean small);
}
