/*
 * Single-method callback invoked when a preview is ready.
 */
package com.melmeren.getresponse.utils.listeners;

public interface PreviewListener
{
    public void previewReady();
}
