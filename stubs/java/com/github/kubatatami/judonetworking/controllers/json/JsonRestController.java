// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the REST controller that speaks
// JSON through its Jackson mapper (field mapper, set up by JsonProtocolController.getMapperInstance;
// public, as the app also configures it on an instance). @JsonPost sends {"<@Post name>": arg, ...}
// as application/json (an empty object when there are no @Post arguments); with singleFlat = true
// the one @Post argument itself is the body. Answers are read into the call's result type. Written
// from the app's callers.
package com.github.kubatatami.judonetworking.controllers.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.json.base.JsonProtocolController;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.github.kubatatami.judonetworking.exceptions.ProtocolException;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRestController extends RawRestController {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public ObjectMapper mapper = JsonProtocolController.getMapperInstance();

    @Override
    public RequestInfo createRequest(String url, Request request) {
        RequestInfo info = super.createRequest(url, request);
        JsonPost jsonPost = ReflectionCache.getAnnotation(request.getMethod(), JsonPost.class);
        if (jsonPost != null) {
            Map<String, Object> fields = postArguments(request);
            Object body = jsonPost.singleFlat() && !fields.isEmpty() ? fields.values().iterator().next() : fields;
            try {
                info.entity = new RequestEntity(RequestBody.create(JSON, mapper.writeValueAsBytes(body)));
            } catch (JsonProcessingException e) {
                throw new JudoException("Cannot write the body of " + request.getName(), e);
            }
        }
        return info;
    }

    @Override
    public Object parseResponse(Request request, String body, Type resultType) {
        if (resultType == Void.class || resultType == void.class || body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            return mapper.readValue(body, mapper.getTypeFactory().constructType(resultType));
        } catch (IOException e) {
            throw new ProtocolException("Cannot read the answer of " + request.getName(), 0, e);
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface JsonPost {

        boolean singleFlat() default false;
    }
}
