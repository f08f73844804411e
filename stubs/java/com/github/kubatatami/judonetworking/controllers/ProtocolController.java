// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): turns a Request into what goes on
// the wire (RequestInfo: full URL, body, content type, extra headers) and an answer body into the
// call's result. Written from the app's callers.
package com.github.kubatatami.judonetworking.controllers;

import com.github.kubatatami.judonetworking.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public abstract class ProtocolController {

    /**
     * @param url the endpoint's base URL, to which the method's path is appended ("" gives just the
     *            path)
     */
    public abstract RequestInfo createRequest(String url, Request request);

    /**
     * Reads an answer body into resultType (null for Void or an empty body).
     */
    public abstract Object parseResponse(Request request, String body, Type resultType);

    public static class RequestInfo {
        public String url;
        /** The body, or null when the call sends none. */
        public RequestEntity entity;
        /** Content type for a bodiless POST ("" = none). */
        public String mimeType = "";
        public Map<String, String> customHeaders = new HashMap<>();
    }

    public static class RequestEntity {

        private final RequestBody body;

        public RequestEntity(RequestBody body) {
            this.body = body;
        }

        public RequestBody getBody() {
            return body;
        }

        public void writeTo(OutputStream outputStream) throws IOException {
            BufferedSink sink = Okio.buffer(Okio.sink(outputStream));
            body.writeTo(sink);
            sink.flush();
        }
    }
}
