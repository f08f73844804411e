/*
 * Lets a parent screen push new data of type T to a child.
 */
package com.melmeren.getresponse.fragments.base.details;

public interface RefreshableFragment<T> {
    void refresh(T data);
}
