// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): lets API methods return RxJava 2
// Single<T>, Single/Observable<RxRequestStatus<T>> (result + response headers) or Completable. The
// call is made on subscription and cancelled on disposal; values are emitted on the background
// thread that made the call. Written from the app's callers.
package com.github.kubatatami.judonetworking.adapters;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public class RxJava2Adapter implements JudoAdapter {

    private static Class<?> raw(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static Type argument(Type type) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    private static boolean withStatus(Type returnType) {
        return raw(argument(returnType)) == RxRequestStatus.class;
    }

    @Override
    public boolean canHandle(Type returnType) {
        Class<?> raw = raw(returnType);
        return raw == Single.class || raw == Observable.class || raw == Completable.class;
    }

    @Override
    public Type getResultType(Type returnType) {
        if (raw(returnType) == Completable.class) {
            return Void.class;
        }
        Type type = argument(returnType);
        return withStatus(returnType) ? argument(type) : type;
    }

    @Override
    public Object adapt(Type returnType, MethodCall call) {
        if (raw(returnType) == Completable.class) {
            return Completable.create(emitter -> {
                AsyncResult result = call.start(new DefaultCallback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(JudoException e) {
                        emitter.tryOnError(e);
                    }
                });
                emitter.setCancellable(result::cancel);
            });
        }
        boolean withStatus = withStatus(returnType);
        Single<Object> single = Single.create(emitter -> {
            AsyncResult result = call.start(new DefaultCallback<Object>() {
                private AsyncResult asyncResult;

                @Override
                public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
                    this.asyncResult = asyncResult;
                }

                @Override
                public void onSuccess(Object value) {
                    emitter.onSuccess(withStatus ? new RxRequestStatus<>(value, asyncResult.getHeaders()) : value);
                }

                @Override
                public void onError(JudoException e) {
                    emitter.tryOnError(e);
                }
            });
            emitter.setCancellable(result::cancel);
        });
        return raw(returnType) == Observable.class ? single.toObservable() : single;
    }
}
