/*
 * Base class for swipe-to-refresh handlers. Construction fetches the shared data container and
 * connection plus a new settings object. Each refresh gesture is forwarded to the subclass's
 * onDownload with a fresh transaction, but only while data.isDataDownloaded() is true.
 */
package com.melmeren.getresponse.utils.listeners;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kubatatami.judonetworking.observers.ObservableTransaction;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;

public abstract class DefaultOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    protected DataContainer data;
    protected Connection connection;
    protected Settings_ settings_;

    protected Fragment fragment;

    protected DefaultOnRefreshListener(Context context, Fragment fragment)
    {
        data = DataContainer_.getInstance_(context);
        connection = Connection_.getInstance_(context);
        settings_ = new Settings_(context);
        this.fragment = fragment;
    }

    /**
     * Final so subclasses cannot skip the downloaded-data check; a refresh before the initial
     * download does nothing here.
     */
    @Override
    public final void onRefresh()
    {
        if (data.isDataDownloaded())
        {
            onDownload(new ObservableTransaction());
        }
    }

    /**
     * Receives a new ObservableTransaction on every accepted refresh.
     */
    public abstract void onDownload(final ObservableTransaction observableTransaction);
}
