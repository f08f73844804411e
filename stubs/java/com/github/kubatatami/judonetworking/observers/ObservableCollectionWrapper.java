// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): an ObservableWrapper for collection
// values; it behaves as ObservableWrapper. Written from the app's callers.
package com.github.kubatatami.judonetworking.observers;

public class ObservableCollectionWrapper<T> extends ObservableWrapper<T> {
}
