// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): turns API methods that take no
// callback into another return type (Endpoint.registerAdapter). Written from the app's callers.
package com.github.kubatatami.judonetworking.adapters;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.callbacks.Callback;

import java.lang.reflect.Type;

public interface JudoAdapter {

    boolean canHandle(Type returnType);

    /**
     * The type the answer is read into for a method returning returnType.
     */
    Type getResultType(Type returnType);

    /**
     * The method's return value; it starts the call (each time, if it is lazy) through call.
     */
    Object adapt(Type returnType, MethodCall call);

    interface MethodCall {

        /**
         * Starts the call; its events reach callback on the background thread that ran it.
         */
        AsyncResult start(Callback<Object> callback);
    }
}
