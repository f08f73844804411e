// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): what API methods accept in place of
// a Callback; the endpoint calls build() when the call is made. Written from the app's callers.
package com.github.kubatatami.judonetworking.builders;

import com.github.kubatatami.judonetworking.callbacks.Callback;

public interface CallbackBuilder<T> {

    Callback<T> build();
}
