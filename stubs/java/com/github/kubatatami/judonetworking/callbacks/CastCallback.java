// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): hands a call's result of type T to
// a callback declared for another (usually a super-) type, casting it. Written from the app's
// callers.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class CastCallback<T> implements Callback<T> {

    private final Callback<Object> callback;

    @SuppressWarnings("unchecked")
    public CastCallback(Callback<?> callback) {
        this.callback = (Callback<Object>) callback;
    }

    public static <T> Builder<T> builder(Callback<?> callback) {
        return new Builder<>(callback);
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        callback.onStart(cacheInfo, asyncResult);
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess(T result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(JudoException e) {
        callback.onError(e);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    public static class Builder<T> implements CallbackBuilder<T> {

        private final Callback<?> callback;

        public Builder(Callback<?> callback) {
            this.callback = callback;
        }

        @Override
        public CastCallback<T> build() {
            return new CastCallback<>(callback);
        }
    }
}
