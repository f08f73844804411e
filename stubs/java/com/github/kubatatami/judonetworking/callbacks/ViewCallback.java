// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a lambda callback whose events are
// delivered only while the activity its view belongs to is alive (not finishing or destroyed).
// Written from the app's callers.
package com.github.kubatatami.judonetworking.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.DefaultCallbackBuilder;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class ViewCallback<T> extends DefaultCallbackBuilder.LambdaCallback<T> {

    private final View view;

    public ViewCallback(Builder<T> builder) {
        super(builder);
        this.view = builder.view;
    }

    public static <T> Builder<T> builder(View view) {
        return new Builder<>(view);
    }

    /** Also used by ViewBatch. */
    public static boolean alive(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        if (alive(view)) {
            super.onStart(cacheInfo, asyncResult);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (alive(view)) {
            super.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(T result) {
        if (alive(view)) {
            super.onSuccess(result);
        }
    }

    @Override
    public void onError(JudoException e) {
        if (alive(view)) {
            super.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (alive(view)) {
            super.onFinish();
        }
    }

    public static class Builder<T> extends DefaultCallbackBuilder<T, Builder<T>> {

        private final View view;

        public Builder(View view) {
            this.view = view;
        }

        @Override
        public ViewCallback<T> build() {
            return new ViewCallback<>(this);
        }
    }
}
