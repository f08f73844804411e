// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): receives a call's events on the main
// thread: onStart, then onProgress(100) and onSuccess, or onError, then onFinish. Callback.Builder
// builds one from lambdas. Written from the app's callers.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.DefaultCallbackBuilder;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public interface Callback<T> {

    void onStart(CacheInfo cacheInfo, AsyncResult asyncResult);

    void onProgress(int progress);

    void onSuccess(T result);

    void onError(JudoException e);

    void onFinish();

    class Builder<T> extends DefaultCallbackBuilder<T, Builder<T>> {
    }
}
