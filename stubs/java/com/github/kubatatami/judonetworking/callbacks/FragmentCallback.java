// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a lambda callback whose events are
// delivered only while its fragment is added to an activity (dropped afterwards). Written from the
// app's callers.
package com.github.kubatatami.judonetworking.callbacks;

import androidx.fragment.app.Fragment;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.DefaultCallbackBuilder;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class FragmentCallback<T> extends DefaultCallbackBuilder.LambdaCallback<T> {

    private final Fragment fragment;

    public FragmentCallback(Builder<T> builder) {
        super(builder);
        this.fragment = builder.fragment;
    }

    public static <T> Builder<T> builder(Fragment fragment) {
        return new Builder<>(fragment);
    }

    private boolean alive() {
        return fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        if (alive()) {
            super.onStart(cacheInfo, asyncResult);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (alive()) {
            super.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(T result) {
        if (alive()) {
            super.onSuccess(result);
        }
    }

    @Override
    public void onError(JudoException e) {
        if (alive()) {
            super.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (alive()) {
            super.onFinish();
        }
    }

    public static class Builder<T> extends DefaultCallbackBuilder<T, Builder<T>> {

        private final Fragment fragment;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public FragmentCallback<T> build() {
            return new FragmentCallback<>(this);
        }
    }
}
