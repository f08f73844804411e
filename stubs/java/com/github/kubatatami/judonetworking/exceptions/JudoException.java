// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the base of every
// failure a call reports; unchecked, since app code calls createRequest without a throws clause.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.exceptions;

public class JudoException extends RuntimeException {

    public JudoException() {
    }

    public JudoException(String message) {
        super(message);
    }

    public JudoException(String message, Throwable cause) {
        super(message, cause);
    }
}
