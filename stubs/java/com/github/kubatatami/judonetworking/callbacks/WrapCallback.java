// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a callback for results of type S
// that maps each result with a function and hands the mapped R (and every other event) to the
// wrapped Callback<R>. Written from the app's callers.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.builders.operators.BinaryFunction;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class WrapCallback<S, R> implements Callback<S> {

    private final Callback<R> callback;
    private final BinaryFunction<S, R> onSuccess;

    public WrapCallback(Callback<R> callback, BinaryFunction<S, R> onSuccess) {
        this.callback = callback;
        this.onSuccess = onSuccess;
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
    public void onSuccess(S result) {
        callback.onSuccess(onSuccess.invoke(result));
    }

    @Override
    public void onError(JudoException e) {
        callback.onError(e);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    public static class Builder<S, R> implements CallbackBuilder<S> {

        private final Callback<R> callback;
        private BinaryFunction<S, R> onSuccess;

        public Builder(Callback<R> callback) {
            this.callback = callback;
        }

        public Builder<S, R> onSuccess(BinaryFunction<S, R> onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        @Override
        public WrapCallback<S, R> build() {
            return new WrapCallback<>(callback, onSuccess);
        }
    }
}
