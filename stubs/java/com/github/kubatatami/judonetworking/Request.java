// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): one call of an API method, and its
// AsyncResult. Run on the endpoint's background threads: @RejectOnMonkeyTest check, @Delay wait,
// the controller builds the request, the memory cache answers @LocalCache methods, else the
// transport sends it; a non-2xx answer is an HttpException, a 2xx one is read into the result type.
// Events go to the callback on the main thread (or, for adapter calls, right away): onStart,
// onProgress(100) + onSuccess or onError, onFinish; every failure also reaches the error loggers.
// cancel() stops all further delivery. Written from the app's callers.
package com.github.kubatatami.judonetworking;

import android.app.ActivityManager;

import com.github.kubatatami.judonetworking.annotations.Delay;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.HttpException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.internals.cache.MemoryCache;
import com.github.kubatatami.judonetworking.transports.TransportLayer;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Request implements AsyncResult, Runnable {

    private final Endpoint endpoint;
    private final Method method;
    private final Object[] args;
    private final Type resultType;
    private final Callback<Object> callback;
    private final boolean direct;
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile boolean cancelled;
    private volatile boolean done;
    private volatile Map<String, List<String>> headers = Collections.emptyMap();
    volatile Object result;
    volatile JudoException error;

    @SuppressWarnings("unchecked")
    Request(Endpoint endpoint, Method method, Object[] args, Type resultType, Callback<?> callback, boolean direct) {
        this.endpoint = endpoint;
        this.method = method;
        this.args = args;
        this.resultType = resultType;
        this.callback = (Callback<Object>) callback;
        this.direct = direct;
    }

    /**
     * "Interface.method", the key of the time-profiler stats.
     */
    public String getName() {
        return method.getDeclaringClass().getSimpleName() + "." + method.getName();
    }

    public Method getMethod() {
        return method;
    }

    /**
     * The method's arguments without the callback.
     */
    public Object[] getArgs() {
        return args;
    }

    public int getMethodId() {
        RequestMethod requestMethod = ReflectionCache.getAnnotation(method, RequestMethod.class);
        return requestMethod != null ? requestMethod.id() : 0;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        finished.countDown();
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Waits until the call's events have all been delivered (or it was cancelled); false on
     * timeout.
     */
    public boolean await(long timeoutMillis) throws InterruptedException {
        return finished.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        endpoint.started(this);
        try {
            execute();
        } catch (InterruptedException e) {
            cancel();
        } catch (RuntimeException e) {
            error = e instanceof JudoException ? (JudoException) e : new JudoException(String.valueOf(e.getMessage()), e);
        }
        done = true;
        if (!cancelled) {
            endpoint.profile(this, start, error != null);
            if (error == null) {
                deliver(() -> {
                    callback.onProgress(100);
                    callback.onSuccess(result);
                    callback.onFinish();
                });
            } else {
                endpoint.reportError(error, this);
                deliver(() -> {
                    callback.onError(error);
                    callback.onFinish();
                });
            }
        }
        endpoint.post(finished::countDown, direct);
        endpoint.stopped(this);
    }

    private void execute() throws InterruptedException {
        if (ReflectionCache.getAnnotation(method, RejectOnMonkeyTest.class) != null && ActivityManager.isUserAMonkey()) {
            throw new JudoException("Rejected during a monkey test: " + getName());
        }
        Delay delay = ReflectionCache.getAnnotation(method, Delay.class);
        if (delay != null) {
            Thread.sleep(delay.value());
        }
        if (cancelled) {
            return;
        }
        ProtocolController.RequestInfo info = endpoint.controller.createRequest(endpoint.getUrl(), this);
        String cacheKey = cacheKey(info);
        MemoryCache.Entry cached = cacheKey != null ? endpoint.memoryCache.get(method, cacheKey, cacheLifeTime()) : null;
        if (cached != null) {
            headers = cached.headers;
            result = endpoint.cacheMode == Endpoint.CacheMode.CLONE
                    ? endpoint.controller.parseResponse(this, cached.body, resultType) : cached.result;
            deliver(() -> callback.onStart(new CacheInfo(true, cached.time), this));
            return;
        }
        deliver(() -> callback.onStart(new CacheInfo(false, System.currentTimeMillis()), this));
        RequestMethod requestMethod = ReflectionCache.getAnnotation(method, RequestMethod.class);
        int readTimeout = requestMethod != null && requestMethod.timeout() > 0 ? requestMethod.timeout() : endpoint.readTimeout;
        endpoint.log("-> " + getName() + " " + info.url);
        TransportLayer.Response response = endpoint.transport.send(this, info, endpoint.connectTimeout, readTimeout);
        endpoint.log("<- " + getName() + " " + response.code + " " + response.body);
        headers = response.headers;
        if (response.code < 200 || response.code >= 300) {
            throw new HttpException("HTTP " + response.code + " from " + getName(), response.body, response.code);
        }
        result = endpoint.controller.parseResponse(this, response.body, resultType);
        if (cacheKey != null) {
            endpoint.memoryCache.put(method, cacheKey, new MemoryCache.Entry(response.body, result, headers, System.currentTimeMillis()));
        }
    }

    private String cacheKey(ProtocolController.RequestInfo info) {
        if (!endpoint.cacheEnabled || ReflectionCache.getAnnotation(method, LocalCache.class) == null) {
            return null;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (info.entity != null) {
            try {
                info.entity.writeTo(body);
            } catch (IOException e) {
                throw new JudoException("Cannot write the body of " + getName(), e);
            }
        }
        return info.url + " " + body;
    }

    private long cacheLifeTime() {
        int lifeTime = ReflectionCache.getAnnotation(method, LocalCache.class).lifeTime();
        return lifeTime > 0 ? lifeTime : endpoint.defaultMethodCacheLifeTime;
    }

    private void deliver(Runnable event) {
        if (callback != null) {
            endpoint.post(() -> {
                if (!cancelled) {
                    event.run();
                }
            }, direct);
        }
    }
}
