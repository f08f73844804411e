// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a Callback whose events do nothing
// until overridden. Written from the app's callers.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class DefaultCallback<T> implements Callback<T> {

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(JudoException e) {
    }

    @Override
    public void onFinish() {
    }
}
