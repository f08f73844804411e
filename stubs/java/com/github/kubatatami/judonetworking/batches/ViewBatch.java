// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a batch that reports only while the
// activity of its view is alive. Written from the app's callers.
package com.github.kubatatami.judonetworking.batches;

import android.view.View;

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.callbacks.ViewCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class ViewBatch<API> extends Batch<API> {

    private final View view;

    public ViewBatch(View view, BinaryOperator<API> run, BinaryOperator<Object[]> onSuccess, BinaryOperator<JudoException> onError) {
        super(run, onSuccess, onError);
        this.view = view;
    }

    @Override
    public void onSuccess(Object[] results) {
        if (ViewCallback.alive(view)) {
            super.onSuccess(results);
        }
    }

    @Override
    public void onError(JudoException e) {
        if (ViewCallback.alive(view)) {
            super.onError(e);
        }
    }

    public static class Builder<API> extends Batch.Builder<API> {

        private final View view;

        public Builder(View view) {
            this.view = view;
        }

        @Override
        public ViewBatch<API> build() {
            return new ViewBatch<>(view, run, onSuccess, onError);
        }
    }
}
