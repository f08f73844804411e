// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): what Single/Observable<RxRequestStatus<T>>
// methods emit: the result with the answer's response headers. Written from the app's callers.
package com.github.kubatatami.judonetworking.adapters;

import java.util.List;
import java.util.Map;

public class RxRequestStatus<T> {

    public final T result;
    public final Map<String, List<String>> headers;
    /** Upload progress in percent; the stand-in emits only the finished request, at 100. */
    public final int progress = 100;

    public RxRequestStatus(T result, Map<String, List<String>> headers) {
        this.result = result;
        this.headers = headers;
    }

    public boolean isDone() {
        return progress == 100;
    }
}
