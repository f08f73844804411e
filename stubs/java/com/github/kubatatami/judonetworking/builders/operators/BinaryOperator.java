// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a lambda taking one value (used by
// the callback and batch builders). Written from the app's callers.
package com.github.kubatatami.judonetworking.builders.operators;

public interface BinaryOperator<T> {

    void invoke(T t);
}
