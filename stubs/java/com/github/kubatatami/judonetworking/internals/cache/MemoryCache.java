// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the endpoint's in-memory answer cache
// for @LocalCache methods: per method the last N answers (Endpoint.setDefaultMethodCacheSize),
// each with its body, result, headers and fetch time. clearCache(id) drops the answers of the
// methods with that @RequestMethod id. Written from the app's callers.
package com.github.kubatatami.judonetworking.internals.cache;

import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryCache {

    private final Map<Method, LinkedHashMap<String, Entry>> entries = new HashMap<>();
    private int size = 100;

    public synchronized void setSize(int size) {
        this.size = size;
    }

    /**
     * The entry stored under key if it is younger than lifeTime ms, else null.
     */
    public synchronized Entry get(Method method, String key, long lifeTime) {
        LinkedHashMap<String, Entry> forMethod = entries.get(method);
        Entry entry = forMethod != null ? forMethod.get(key) : null;
        if (entry != null && System.currentTimeMillis() - entry.time >= lifeTime) {
            forMethod.remove(key);
            return null;
        }
        return entry;
    }

    public synchronized void put(Method method, String key, Entry entry) {
        LinkedHashMap<String, Entry> forMethod = entries.get(method);
        if (forMethod == null) {
            forMethod = new LinkedHashMap<>(16, 0.75f, true);
            entries.put(method, forMethod);
        }
        forMethod.put(key, entry);
        Iterator<String> oldest = forMethod.keySet().iterator();
        while (forMethod.size() > size) {
            oldest.next();
            oldest.remove();
        }
    }

    public synchronized void clearCache() {
        entries.clear();
    }

    public synchronized void clearCache(int methodId) {
        for (Iterator<Method> it = entries.keySet().iterator(); it.hasNext(); ) {
            RequestMethod requestMethod = ReflectionCache.getAnnotation(it.next(), RequestMethod.class);
            if (requestMethod != null && requestMethod.id() == methodId) {
                it.remove();
            }
        }
    }

    public static class Entry {
        public final String body;
        public final Object result;
        public final Map<String, List<String>> headers;
        public final long time;

        public Entry(String body, Object result, Map<String, List<String>> headers, long time) {
            this.body = body;
            this.result = result;
            this.headers = headers;
            this.time = time;
        }
    }
}
