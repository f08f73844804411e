/*
 * Supplies the message name used in a statistics report's title.
 */
package com.melmeren.getresponse.fragments.base.details;

public interface HasMessageName {
    String getMessageName();
}
