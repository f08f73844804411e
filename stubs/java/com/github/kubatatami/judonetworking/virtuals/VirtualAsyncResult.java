// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): an AsyncResult for a value handed
// to a callback without a call (already done, with the given headers). Written from the app's
// callers.
package com.github.kubatatami.judonetworking.virtuals;

import com.github.kubatatami.judonetworking.AsyncResult;

import java.util.List;
import java.util.Map;

public class VirtualAsyncResult implements AsyncResult {

    private final Map<String, List<String>> headers;
    private boolean cancelled;

    public VirtualAsyncResult(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
