// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): an HTTP transport. The verb is the
// method's @HttpMethod, else POST when the call has a body and GET when it has none. Written from
// the app's callers.
package com.github.kubatatami.judonetworking.transports;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class HttpTransportLayer extends TransportLayer {

    protected String httpMethod(Request request, ProtocolController.RequestInfo info) {
        HttpMethod method = ReflectionCache.getAnnotation(request.getMethod(), HttpMethod.class);
        if (method != null) {
            return method.value();
        }
        return info.entity != null ? "POST" : "GET";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface HttpMethod {

        String value();
    }
}
