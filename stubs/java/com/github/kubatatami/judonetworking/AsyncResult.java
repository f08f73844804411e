// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the handle of a running call
// (a Request, a batch, or a VirtualAsyncResult). cancel() stops the delivery of its callbacks;
// getHeaders() holds the answer's response headers once it has arrived. Written from the app's
// callers.
package com.github.kubatatami.judonetworking;

import java.util.List;
import java.util.Map;

public interface AsyncResult {

    boolean isDone();

    boolean isCancelled();

    void cancel();

    Map<String, List<String>> getHeaders();
}
