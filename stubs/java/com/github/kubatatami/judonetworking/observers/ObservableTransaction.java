// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): wrappers set within a transaction
// (ObservableWrapper.set(value, transaction)) notify their observers only on commit(), each once.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.observers;

import java.util.LinkedHashSet;
import java.util.Set;

public class ObservableTransaction {

    private final Set<ObservableWrapper<?>> wrappers = new LinkedHashSet<>();

    synchronized void add(ObservableWrapper<?> wrapper) {
        wrappers.add(wrapper);
    }

    public void commit() {
        ObservableWrapper<?>[] changed;
        synchronized (this) {
            changed = wrappers.toArray(new ObservableWrapper<?>[0]);
            wrappers.clear();
        }
        for (ObservableWrapper<?> wrapper : changed) {
            wrapper.notifyObservers();
        }
    }
}
