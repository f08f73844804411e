// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the lambda-collecting builder shared
// by Callback.Builder, FragmentCallback.Builder, ViewCallback.Builder, DecoratorCallback.Builder
// and the app's DialogCallback.Builder; build() gives a LambdaCallback that runs the lambdas.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.builders;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.builders.operators.DualOperator;
import com.github.kubatatami.judonetworking.builders.operators.VoidOperator;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class DefaultCallbackBuilder<T, B extends DefaultCallbackBuilder<T, B>> implements CallbackBuilder<T> {

    private DualOperator<CacheInfo, AsyncResult> onStart;
    private BinaryOperator<Integer> onProgress;
    private BinaryOperator<T> onSuccess;
    private DualOperator<T, CacheInfo> onSuccessWithCacheInfo;
    private DualOperator<T, AsyncResult> onSuccessWithAsyncResult;
    private BinaryOperator<JudoException> onError;
    private VoidOperator onFinish;

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B onStart(DualOperator<CacheInfo, AsyncResult> onStart) {
        this.onStart = onStart;
        return self();
    }

    public B onStart(VoidOperator onStart) {
        this.onStart = (cacheInfo, asyncResult) -> onStart.invoke();
        return self();
    }

    public B onProgress(BinaryOperator<Integer> onProgress) {
        this.onProgress = onProgress;
        return self();
    }

    public B onSuccess(BinaryOperator<T> onSuccess) {
        this.onSuccess = onSuccess;
        return self();
    }

    public B onSuccessWithCacheInfo(DualOperator<T, CacheInfo> onSuccess) {
        this.onSuccessWithCacheInfo = onSuccess;
        return self();
    }

    public B onSuccessWithAsyncResult(DualOperator<T, AsyncResult> onSuccess) {
        this.onSuccessWithAsyncResult = onSuccess;
        return self();
    }

    public B onError(BinaryOperator<JudoException> onError) {
        this.onError = onError;
        return self();
    }

    public B onFinish(VoidOperator onFinish) {
        this.onFinish = onFinish;
        return self();
    }

    @Override
    public LambdaCallback<T> build() {
        return new LambdaCallback<>(this);
    }

    /**
     * Runs the builder's lambdas. Subclasses override the events and call super.
     */
    public static class LambdaCallback<T> extends DefaultCallback<T> {

        private final DefaultCallbackBuilder<T, ?> builder;
        private CacheInfo cacheInfo;
        private AsyncResult asyncResult;

        public LambdaCallback(DefaultCallbackBuilder<T, ?> builder) {
            this.builder = builder;
        }

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            this.cacheInfo = cacheInfo;
            this.asyncResult = asyncResult;
            if (builder.onStart != null) {
                builder.onStart.invoke(cacheInfo, asyncResult);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (builder.onProgress != null) {
                builder.onProgress.invoke(progress);
            }
        }

        @Override
        public void onSuccess(T result) {
            if (builder.onSuccess != null) {
                builder.onSuccess.invoke(result);
            }
            if (builder.onSuccessWithCacheInfo != null) {
                builder.onSuccessWithCacheInfo.invoke(result, cacheInfo);
            }
            if (builder.onSuccessWithAsyncResult != null) {
                builder.onSuccessWithAsyncResult.invoke(result, asyncResult);
            }
        }

        @Override
        public void onError(JudoException e) {
            if (builder.onError != null) {
                builder.onError.invoke(e);
            }
        }

        @Override
        public void onFinish() {
            if (builder.onFinish != null) {
                builder.onFinish.invoke();
            }
        }

        public AsyncResult getAsyncResult() {
            return asyncResult;
        }
    }
}
