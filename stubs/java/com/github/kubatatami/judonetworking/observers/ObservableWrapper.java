// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): holds a value and notifies its
// observers of each new one, on the main thread. A null value counts as unset and is passed to
// observers only after setNotifyOnNull(true). connect(fragment, observer) keeps the observer while
// the fragment's view exists. It is also a Callback: a call's result is set (an error sets null).
// Written from the app's callers.
package com.github.kubatatami.judonetworking.observers;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableWrapper<T> implements Callback<T> {

    private final List<WrapperObserver<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;
    private volatile long dataSetTime;
    private volatile boolean notifyOnNull;

    public T get() {
        return value;
    }

    public boolean isSet() {
        return value != null;
    }

    /**
     * When the value was last set (ms), 0 while unset.
     */
    public long getDataSetTime() {
        return dataSetTime;
    }

    public ObservableWrapper<T> setNotifyOnNull(boolean notifyOnNull) {
        this.notifyOnNull = notifyOnNull;
        return this;
    }

    public void set(T value) {
        set(value, true);
    }

    public void set(T value, boolean notify) {
        this.value = value;
        this.dataSetTime = value != null ? System.currentTimeMillis() : 0;
        if (notify) {
            notifyObservers();
        }
    }

    /**
     * Sets the value now and notifies when the transaction is committed (at once without one).
     */
    public void set(T value, ObservableTransaction transaction) {
        set(value, transaction == null);
        if (transaction != null) {
            transaction.add(this);
        }
    }

    public void notifyObservers() {
        for (WrapperObserver<T> observer : observers) {
            deliver(observer);
        }
    }

    private void deliver(WrapperObserver<T> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(observer));
        } else if (observers.contains(observer) && (value != null || notifyOnNull)) {
            observer.onUpdate(value);
        }
    }

    public Added addObserver(WrapperObserver<T> observer) {
        observers.add(observer);
        return new Added(observer);
    }

    public void addObserver(WrapperObserver<T> observer, boolean notifyNow) {
        addObserver(observer);
        if (notifyNow) {
            deliver(observer);
        }
    }

    public void deleteObserver(WrapperObserver<T> observer) {
        observers.remove(observer);
    }

    /**
     * Adds the observer until the fragment's view (or, before it has one, the fragment) is
     * destroyed.
     */
    public void connect(Fragment fragment, WrapperObserver<T> observer) {
        LifecycleOwner owner = fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
        addObserver(observer);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    deleteObserver(observer);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * connect, then hands the current value to the observer at once.
     */
    public void connectAndNotify(Fragment fragment, WrapperObserver<T> observer) {
        connect(fragment, observer);
        deliver(observer);
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(T result) {
        set(result);
    }

    @Override
    public void onError(JudoException e) {
        set(null);
    }

    @Override
    public void onFinish() {
    }

    /**
     * Returned by addObserver(observer): notifyNow() hands the current value to that observer.
     */
    public class Added {

        private final WrapperObserver<T> observer;

        Added(WrapperObserver<T> observer) {
            this.observer = observer;
        }

        public void notifyNow() {
            deliver(observer);
        }
    }
}
