// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a lambda taking two values.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.builders.operators;

public interface DualOperator<T, S> {

    void invoke(T t, S s);
}
