// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): sends a call's RequestInfo and
// returns the raw answer. Written from the app's callers.
package com.github.kubatatami.judonetworking.transports;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;

import java.util.List;
import java.util.Map;

public abstract class TransportLayer {

    /**
     * Sends the call; a failure to get any answer is thrown as a ConnectionException.
     *
     * @param readTimeout ms; the call's @RequestMethod(timeout) when set, else the endpoint's
     */
    public abstract Response send(Request request, ProtocolController.RequestInfo info, int connectTimeout, int readTimeout);

    public static class Response {
        public final int code;
        public final Map<String, List<String>> headers;
        public final String body;

        public Response(int code, Map<String, List<String>> headers, String body) {
            this.code = code;
            this.headers = headers;
            this.body = body;
        }
    }
}
