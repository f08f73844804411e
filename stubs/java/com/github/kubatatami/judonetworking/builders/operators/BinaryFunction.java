// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a lambda mapping one value to
// another. Written from the app's callers.
package com.github.kubatatami.judonetworking.builders.operators;

public interface BinaryFunction<T, R> {

    R invoke(T t);
}
