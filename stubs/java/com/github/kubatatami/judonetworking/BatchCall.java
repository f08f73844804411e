// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the AsyncResult of Endpoint.callInBatch.
// Makes the collected calls at once, waits until each has been delivered, then reports to the
// batch once on the main thread. Written from the app's callers.
package com.github.kubatatami.judonetworking;

import com.github.kubatatami.judonetworking.batches.Batch;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class BatchCall implements AsyncResult, Runnable {

    private final Endpoint endpoint;
    private final Batch<?> batch;
    private final List<Request> requests;
    private volatile boolean cancelled;
    private volatile boolean done;

    BatchCall(Endpoint endpoint, Batch<?> batch, List<Request> requests) {
        this.endpoint = endpoint;
        this.batch = batch;
        this.requests = requests;
    }

    @Override
    public void run() {
        deliver(() -> batch.onStart(this));
        for (Request request : requests) {
            endpoint.start(request);
        }
        Object[] results = new Object[requests.size()];
        JudoException error = null;
        try {
            for (int i = 0; i < results.length; i++) {
                Request request = requests.get(i);
                request.await(Long.MAX_VALUE);
                results[i] = request.result;
                if (error == null) {
                    error = request.error;
                }
            }
        } catch (InterruptedException e) {
            cancel();
        }
        done = true;
        JudoException failure = error;
        deliver(() -> {
            if (failure != null) {
                batch.onError(failure);
            } else {
                batch.onSuccess(results);
            }
            batch.onFinish();
        });
    }

    private void deliver(Runnable event) {
        endpoint.post(() -> {
            if (!cancelled) {
                event.run();
            }
        }, false);
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        for (Request request : requests) {
            request.cancel();
        }
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return Collections.emptyMap();
    }
}
