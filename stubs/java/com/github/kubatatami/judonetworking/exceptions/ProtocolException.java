// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the answer arrived but could
// not be read (e.g. JSON that does not fit the result type). getCode() is the error code the answer
// carried; plain REST answers carry none, so it is 0. Written from the app's callers.
package com.github.kubatatami.judonetworking.exceptions;

public class ProtocolException extends JudoException {

    private final int code;

    public ProtocolException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
