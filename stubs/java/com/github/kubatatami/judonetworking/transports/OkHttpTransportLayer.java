// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): sends calls through the given
// OkHttpClient (its interceptors, authenticator and dispatcher included), with the endpoint's
// timeouts. A POST/PUT/PATCH without a body sends an empty one typed with @Rest(mimeType). Written
// from the app's callers.
package com.github.kubatatami.judonetworking.transports;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class OkHttpTransportLayer extends HttpTransportLayer {

    private final OkHttpClient client;

    public OkHttpTransportLayer() {
        this(new OkHttpClient());
    }

    public OkHttpTransportLayer(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response send(Request request, ProtocolController.RequestInfo info, int connectTimeout, int readTimeout) {
        String method = httpMethod(request, info);
        RequestBody body = info.entity != null ? info.entity.getBody() : null;
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
            body = RequestBody.create(info.mimeType.isEmpty() ? null : MediaType.parse(info.mimeType), new byte[0]);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(info.url).method(method, body);
        for (Map.Entry<String, String> header : info.customHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        try (okhttp3.Response response = callClient.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            return new Response(response.code(), response.headers().toMultimap(),
                    responseBody != null ? responseBody.string() : "");
        } catch (IOException e) {
            throw new ConnectionException("Connection failed: " + info.url, e);
        }
    }
}
