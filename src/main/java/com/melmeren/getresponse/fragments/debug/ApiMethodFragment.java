/*
 * Debug web page whose clear action resets the timing statistics of both the main and blog
 * connections and then navigates back.
 */
package com.melmeren.getresponse.fragments.debug;

import com.melmeren.getresponse.connection.BlogConnection;
import com.melmeren.getresponse.fragments.web.WebViewFragment;

public class ApiMethodFragment extends WebViewFragment {

    protected BlogConnection blogConnection;

    protected void clear() {
        connection.clearTimeProfilerStat();
        blogConnection.clearTimeProfilerStat();
        back();
    }
}
