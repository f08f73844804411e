// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): several calls made together and
// reported once. run(api) makes the calls; onSuccess gets their results in call order, onError the
// first failure; all on the main thread. Written from the app's callers.
package com.github.kubatatami.judonetworking.batches;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.builders.BatchBuilder;
import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class Batch<API> {

    private final BinaryOperator<API> run;
    private final BinaryOperator<Object[]> onSuccess;
    private final BinaryOperator<JudoException> onError;

    public Batch(BinaryOperator<API> run, BinaryOperator<Object[]> onSuccess, BinaryOperator<JudoException> onError) {
        this.run = run;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public void run(API api) {
        if (run != null) {
            run.invoke(api);
        }
    }

    public void onStart(AsyncResult asyncResult) {
    }

    public void onSuccess(Object[] results) {
        if (onSuccess != null) {
            onSuccess.invoke(results);
        }
    }

    public void onError(JudoException e) {
        if (onError != null) {
            onError.invoke(e);
        }
    }

    public void onFinish() {
    }

    public static class Builder<API> implements BatchBuilder<API> {

        protected BinaryOperator<API> run;
        protected BinaryOperator<Object[]> onSuccess;
        protected BinaryOperator<JudoException> onError;

        public Builder<API> run(BinaryOperator<API> run) {
            this.run = run;
            return this;
        }

        public Builder<API> onSuccess(BinaryOperator<Object[]> onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        public Builder<API> onError(BinaryOperator<JudoException> onError) {
            this.onError = onError;
            return this;
        }

        @Override
        public Batch<API> build() {
            return new Batch<>(run, onSuccess, onError);
        }
    }
}
