// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a batch that reports to a Callback<R>:
// onStart, then the batch results mapped by the onSuccess function (or the first failure), then
// onFinish. run is generic so Kotlin callers can name the API type there. Written from the app's
// callers.
package com.github.kubatatami.judonetworking.batches;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.BatchBuilder;
import com.github.kubatatami.judonetworking.builders.operators.BinaryFunction;
import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class WrapBatch<API, R> extends Batch<API> {

    private final Callback<R> callback;
    private final BinaryFunction<Object[], R> onSuccess;

    public WrapBatch(Callback<R> callback, BinaryOperator<API> run, BinaryFunction<Object[], R> onSuccess) {
        super(run, null, null);
        this.callback = callback;
        this.onSuccess = onSuccess;
    }

    public static <R> Builder<Object, R> builder(Callback<R> callback) {
        return new Builder<>(callback);
    }

    @Override
    public void onStart(AsyncResult asyncResult) {
        callback.onStart(new CacheInfo(false, System.currentTimeMillis()), asyncResult);
    }

    @Override
    public void onSuccess(Object[] results) {
        callback.onProgress(100);
        callback.onSuccess(onSuccess != null ? onSuccess.invoke(results) : null);
    }

    @Override
    public void onError(JudoException e) {
        callback.onError(e);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    public static class Builder<API, R> implements BatchBuilder<API> {

        private final Callback<R> callback;
        private BinaryOperator<API> run;
        private BinaryFunction<Object[], R> onSuccess;

        public Builder(Callback<R> callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        public <A> Builder<A, R> run(BinaryOperator<A> run) {
            Builder<A, R> self = (Builder<A, R>) this;
            self.run = run;
            return self;
        }

        public Builder<API, R> onSuccess(BinaryFunction<Object[], R> onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        @Override
        public WrapBatch<API, R> build() {
            return new WrapBatch<>(callback, run, onSuccess);
        }
    }
}
