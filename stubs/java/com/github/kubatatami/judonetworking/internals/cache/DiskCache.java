// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the endpoint's disk cache. No method
// of the app asks for disk caching, so nothing is ever stored there and clearing has nothing to
// remove. Written from the app's callers.
package com.github.kubatatami.judonetworking.internals.cache;

public class DiskCache {

    public void clearCache() {
    }
}
