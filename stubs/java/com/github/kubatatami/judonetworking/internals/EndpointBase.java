// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): what every endpoint offers to
// listeners; OnRequestEventListener hears each call start and stop with the number of calls then
// running. Written from the app's callers.
package com.github.kubatatami.judonetworking.internals;

import com.github.kubatatami.judonetworking.Request;

public interface EndpointBase {

    void setOnRequestEventListener(OnRequestEventListener listener);

    interface OnRequestEventListener {

        void onStart(Request request, int poolSize);

        void onStop(Request request, int poolSize);
    }
}
