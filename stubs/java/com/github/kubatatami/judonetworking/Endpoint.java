// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): one server base URL with its
// controller and transport. getService(Api.class) returns a java.lang.reflect.Proxy of the API
// interface: a method whose last parameter is a Callback or CallbackBuilder starts a Request (on
// background threads) and returns it as the AsyncResult; a method without one is handed to a
// registered adapter (RxJava2Adapter). Also holds the settings, the memory cache, the error loggers
// and the time-profiler stats, and runs batches (callInBatch). Written from the app's callers.
package com.github.kubatatami.judonetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.github.kubatatami.judonetworking.adapters.JudoAdapter;
import com.github.kubatatami.judonetworking.annotations.SingleCall;
import com.github.kubatatami.judonetworking.batches.Batch;
import com.github.kubatatami.judonetworking.builders.BatchBuilder;
import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.internals.EndpointBase;
import com.github.kubatatami.judonetworking.internals.cache.DiskCache;
import com.github.kubatatami.judonetworking.internals.cache.MemoryCache;
import com.github.kubatatami.judonetworking.internals.stats.MethodStat;
import com.github.kubatatami.judonetworking.logs.ErrorLogger;
import com.github.kubatatami.judonetworking.transports.TransportLayer;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Endpoint implements EndpointBase {

    public enum CacheMode {
        /** Cached answers are handed out as the same objects. */
        NORMAL,
        /** Every cached answer is handed out as a fresh copy (read again from the cached body). */
        CLONE
    }

    final Context context;
    final ProtocolController controller;
    final TransportLayer transport;
    final MemoryCache memoryCache = new MemoryCache();
    private final DiskCache diskCache = new DiskCache();
    private final List<JudoAdapter> adapters = new CopyOnWriteArrayList<>();
    private final List<ErrorLogger> errorLoggers = new CopyOnWriteArrayList<>();
    private final Map<String, MethodStat> timeProfilerStats = new ConcurrentHashMap<>();
    private final Map<Method, Request> singleCalls = new ConcurrentHashMap<>();
    private final AtomicInteger running = new AtomicInteger();
    final ExecutorService executor;

    private volatile String url;
    private volatile int debugFlags;
    volatile int connectTimeout = 15000;
    volatile int readTimeout = 30000;
    volatile int defaultMethodCacheLifeTime = 60000;
    volatile boolean cacheEnabled;
    volatile CacheMode cacheMode = CacheMode.NORMAL;
    private volatile boolean callbackThread = true;
    private volatile boolean timeProfilerEnabled;
    private volatile int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
    private volatile OnRequestEventListener onRequestEventListener;

    Endpoint(Context context, ProtocolController controller, TransportLayer transport, String url) {
        this.context = context;
        this.controller = controller;
        this.transport = transport;
        this.url = url;
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(() -> {
                Process.setThreadPriority(threadPriority);
                runnable.run();
            }, "judo-endpoint");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> T getService(Class<T> apiClass) {
        return proxy(apiClass, null);
    }

    /**
     * Runs batch.run(api) with an api whose calls are collected, then makes them all at once and
     * reports once: the batch's onSuccess gets the results in call order, or onError the first
     * failure (each call's own callback is served as usual).
     */
    public <T> AsyncResult callInBatch(Class<T> apiClass, BatchBuilder<T> builder) {
        Batch<T> batch = builder.build();
        List<Request> requests = new ArrayList<>();
        batch.run(proxy(apiClass, requests));
        BatchCall call = new BatchCall(this, batch, requests);
        executor.execute(call);
        return call;
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> apiClass, List<Request> batch) {
        return (T) Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[]{apiClass},
                (proxy, method, args) -> invoke(proxy, method, args != null ? args : new Object[0], batch));
    }

    private Object invoke(Object proxy, Method method, Object[] args, List<Request> batch) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "Endpoint proxy of " + proxy.getClass().getInterfaces()[0].getName();
            }
        }
        Class<?>[] types = method.getParameterTypes();
        int last = types.length - 1;
        if (last >= 0 && (Callback.class.isAssignableFrom(types[last]) || CallbackBuilder.class.isAssignableFrom(types[last]))) {
            Object callback = args[last] instanceof CallbackBuilder ? ((CallbackBuilder<?>) args[last]).build() : args[last];
            Request request = new Request(this, method, Arrays.copyOf(args, last),
                    firstArgument(method.getGenericParameterTypes()[last]), (Callback<?>) callback, false);
            if (batch != null) {
                batch.add(request);
            } else {
                start(request);
            }
            return request;
        }
        Type returnType = method.getGenericReturnType();
        for (JudoAdapter adapter : adapters) {
            if (adapter.canHandle(returnType)) {
                Type resultType = adapter.getResultType(returnType);
                return adapter.adapt(returnType, callback -> {
                    Request request = new Request(this, method, args, resultType, callback, false);
                    start(request);
                    return request;
                });
            }
        }
        throw new UnsupportedOperationException(method + " takes no callback and no adapter handles its return type");
    }

    private static Type firstArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        }
        return Object.class;
    }

    void start(Request request) {
        if (ReflectionCache.getAnnotation(request.getMethod(), SingleCall.class) != null) {
            Request older = singleCalls.put(request.getMethod(), request);
            if (older != null) {
                older.cancel();
            }
        }
        executor.execute(request);
    }

    void started(Request request) {
        OnRequestEventListener listener = onRequestEventListener;
        int poolSize = running.incrementAndGet();
        if (listener != null) {
            listener.onStart(request, poolSize);
        }
    }

    void stopped(Request request) {
        singleCalls.remove(request.getMethod(), request);
        OnRequestEventListener listener = onRequestEventListener;
        int poolSize = running.decrementAndGet();
        if (listener != null) {
            listener.onStop(request, poolSize);
        }
    }

    /**
     * Runs an event on the main thread (setCallbackThread(true), the default), or right here when
     * direct is set or callbacks are not moved to the main thread.
     */
    void post(Runnable event, boolean direct) {
        if (direct || !callbackThread) {
            event.run();
        } else {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    void reportError(JudoException exception, Request request) {
        for (ErrorLogger logger : errorLoggers) {
            new Handler(Looper.getMainLooper()).post(() -> logger.onError(exception, request));
        }
    }

    void profile(Request request, long start, boolean failed) {
        if (timeProfilerEnabled) {
            MethodStat stat = timeProfilerStats.computeIfAbsent(request.getName(), name -> new MethodStat());
            synchronized (stat) {
                stat.requestCount++;
                stat.allTime += System.currentTimeMillis() - start;
                if (failed) {
                    stat.errors++;
                }
            }
        }
    }

    void log(String message) {
        if (debugFlags != 0) {
            Log.d("JudoNetworking", message);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Non-zero flags log each request and answer (tag JudoNetworking).
     */
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void setDefaultMethodCacheLifeTime(int lifeTime) {
        this.defaultMethodCacheLifeTime = lifeTime;
    }

    public void setDefaultMethodCacheSize(int size) {
        memoryCache.setSize(size);
    }

    @Override
    public void setOnRequestEventListener(OnRequestEventListener listener) {
        this.onRequestEventListener = listener;
    }

    public void setTimeProfilerEnabled(boolean enabled) {
        this.timeProfilerEnabled = enabled;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public void registerAdapter(JudoAdapter adapter) {
        adapters.add(adapter);
    }

    /**
     * true: callbacks run on the main thread; false: on the background thread of the call.
     */
    public void setCallbackThread(boolean mainThread) {
        this.callbackThread = mainThread;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * android.os.Process priority of the threads that make the calls.
     */
    public void setThreadPriority(int priority) {
        this.threadPriority = priority;
    }

    public boolean isIdleNow() {
        return running.get() == 0;
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public Map<String, MethodStat> getTimeProfilerStats() {
        return new HashMap<>(timeProfilerStats);
    }

    public void clearTimeProfilerStat() {
        timeProfilerStats.clear();
    }

    public void addErrorLogger(ErrorLogger logger) {
        errorLoggers.add(logger);
    }
}
