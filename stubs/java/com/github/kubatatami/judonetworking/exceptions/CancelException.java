// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a call that was cancelled.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.exceptions;

public class CancelException extends JudoException {

    public CancelException() {
        super("Request cancelled");
    }
}
