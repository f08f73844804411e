// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): passed to Callback.onStart; tells
// whether the answer comes from the memory cache and when it was fetched (ms). Written from the
// app's callers.
package com.github.kubatatami.judonetworking;

public class CacheInfo {

    public final boolean isCached;
    public final long dataTime;

    public CacheInfo(boolean isCached, long dataTime) {
        this.isCached = isCached;
        this.dataTime = dataTime;
    }
}
