// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a lambda taking nothing (the
// app's onStart(() -> ..) and onFinish(() -> ..)). Written from the app's callers.
package com.github.kubatatami.judonetworking.builders.operators;

public interface VoidOperator {

    void invoke();
}
