// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a non-2xx answer, with its
// status code and body. A ConnectionException, as the app's MainRestErrorLogger expects.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.exceptions;

public class HttpException extends ConnectionException {

    private final String body;
    private final int code;

    public HttpException(String message, String body, int code) {
        super(message);
        this.body = body;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
