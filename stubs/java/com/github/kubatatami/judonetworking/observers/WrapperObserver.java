// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): hears the value of an
// ObservableWrapper. Written from the app's callers.
package com.github.kubatatami.judonetworking.observers;

public interface WrapperObserver<T> {

    void onUpdate(T item);
}
