// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): ties callbacks to a screen
// (JudoAppCompatActivity, ObserverSupportFragment). generateCallback(callback) wraps a callback for
// one call: its events reach the callback while the screen is started, wait while it is stopped,
// and are dropped once it is destroyed. connectCallback(callbacks...) (from onConnectCallbacks,
// run at every start) tells whether a call was already made for one of them on this screen, so
// the screen need not make it again. Used on the main thread. Written from the app's callers.
package com.github.kubatatami.judonetworking;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CallbacksConnector {

    private final Map<Callback<?>, Connected<?>> calls = new IdentityHashMap<>();
    private boolean started;
    private boolean destroyed;

    public boolean connectCallback(Callback<?>... callbacks) {
        for (Callback<?> callback : callbacks) {
            if (calls.containsKey(callback)) {
                return true;
            }
        }
        return false;
    }

    public <T> Callback<T> generateCallback(Callback<T> callback) {
        Connected<T> connected = new Connected<>(callback);
        calls.put(callback, connected);
        return connected;
    }

    /**
     * Started: queued events are delivered and new ones go through at once.
     */
    public void setStarted(boolean started) {
        this.started = started;
        if (started) {
            for (Connected<?> connected : new ArrayList<>(calls.values())) {
                connected.flush();
            }
        }
    }

    /**
     * Forgets the calls that are over, so a screen whose views were rebuilt makes them again.
     */
    public void forgetFinished() {
        for (Iterator<Connected<?>> it = calls.values().iterator(); it.hasNext(); ) {
            Connected<?> connected = it.next();
            if (connected.finished && connected.queue.isEmpty()) {
                it.remove();
            }
        }
    }

    public void destroy() {
        destroyed = true;
        calls.clear();
    }

    private class Connected<T> implements Callback<T> {

        private final Callback<T> callback;
        private final List<Runnable> queue = new ArrayList<>();
        private boolean finished;

        Connected(Callback<T> callback) {
            this.callback = callback;
        }

        private void event(Runnable event) {
            if (destroyed) {
                return;
            }
            queue.add(event);
            if (started) {
                flush();
            }
        }

        void flush() {
            while (!queue.isEmpty() && started && !destroyed) {
                queue.remove(0).run();
            }
        }

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            event(() -> callback.onStart(cacheInfo, asyncResult));
        }

        @Override
        public void onProgress(int progress) {
            event(() -> callback.onProgress(progress));
        }

        @Override
        public void onSuccess(T result) {
            event(() -> callback.onSuccess(result));
        }

        @Override
        public void onError(JudoException e) {
            event(() -> callback.onError(e));
        }

        @Override
        public void onFinish() {
            finished = true;
            event(callback::onFinish);
        }
    }
}
