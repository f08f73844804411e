// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): runs its own lambdas first, then
// passes every event on to the wrapped callback (which may be null). Written from the app's callers.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.DefaultCallbackBuilder;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class DecoratorCallback<T> extends DefaultCallbackBuilder.LambdaCallback<T> {

    private final Callback<T> callback;

    public DecoratorCallback(Builder<T> builder) {
        super(builder);
        this.callback = builder.callback;
    }

    public static <T> Builder<T> builder(Callback<T> callback) {
        return new Builder<>(callback);
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        super.onStart(cacheInfo, asyncResult);
        if (callback != null) {
            callback.onStart(cacheInfo, asyncResult);
        }
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(T result) {
        super.onSuccess(result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(JudoException e) {
        super.onError(e);
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (callback != null) {
            callback.onFinish();
        }
    }

    public static class Builder<T> extends DefaultCallbackBuilder<T, Builder<T>> {

        private final Callback<T> callback;

        public Builder(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public DecoratorCallback<T> build() {
            return new DecoratorCallback<>(this);
        }
    }
}
