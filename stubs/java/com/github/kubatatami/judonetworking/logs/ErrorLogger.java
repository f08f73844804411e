// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): told of every failed call of an
// endpoint (Endpoint.addErrorLogger), on the main thread. Written from the app's callers.
package com.github.kubatatami.judonetworking.logs;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public interface ErrorLogger {

    void onError(JudoException exception, Request request);
}
