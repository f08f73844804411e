// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the server could not be
// reached or the transfer broke off. Written from the app's callers.
package com.github.kubatatami.judonetworking.exceptions;

public class ConnectionException extends JudoException {

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
