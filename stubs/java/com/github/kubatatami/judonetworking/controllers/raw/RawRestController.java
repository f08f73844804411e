// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the REST side of the controllers.
// @Rest("path?a={0}") gives the URL: base URL + path, where {n} is the n-th method argument
// (callback not counted) written with a registered RestConverter or String.valueOf, then
// URL-encoded; brackets of the template are sent percent-encoded. @MultipartDataPost sends the @Post
// arguments as multipart/form-data (a File as a file part). Written from the app's callers.
package com.github.kubatatami.judonetworking.controllers.raw;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class RawRestController extends ProtocolController {

    private static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

    private final Map<Class<?>, RestConverter<?>> converters = new LinkedHashMap<>();

    public void addConverter(RestConverter<?> converter) {
        converters.put(convertedType(converter.getClass()), converter);
    }

    private static Class<?> convertedType(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == RestConverter.class) {
                    Type argument = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return argument instanceof ParameterizedType
                            ? (Class<?>) ((ParameterizedType) argument).getRawType() : (Class<?>) argument;
                }
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    protected String convert(Object value) {
        if (value != null) {
            for (Map.Entry<Class<?>, RestConverter<?>> entry : converters.entrySet()) {
                if (entry.getKey().isInstance(value)) {
                    return ((RestConverter<Object>) entry.getValue()).convert(value);
                }
            }
        }
        return String.valueOf(value);
    }

    @Override
    public RequestInfo createRequest(String url, Request request) {
        Method method = request.getMethod();
        Rest rest = ReflectionCache.getAnnotation(method, Rest.class);
        RequestInfo info = new RequestInfo();
        info.url = url + path(rest != null ? rest.value() : method.getName(), request.getArgs());
        info.mimeType = rest != null ? rest.mimeType() : "";
        if (ReflectionCache.getAnnotation(method, MultipartDataPost.class) != null) {
            info.entity = new RequestEntity(multipart(request));
        }
        return info;
    }

    private String path(String template, Object[] args) {
        StringBuilder path = new StringBuilder();
        Matcher matcher = ARGUMENT.matcher(template);
        int end = 0;
        while (matcher.find()) {
            path.append(encodeBrackets(template.substring(end, matcher.start())));
            path.append(encode(convert(args[Integer.parseInt(matcher.group(1))])));
            end = matcher.end();
        }
        return path.append(encodeBrackets(template.substring(end))).toString();
    }

    private static String encodeBrackets(String text) {
        return text.replace("[", "%5B").replace("]", "%5D");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The arguments annotated with @Post, by name ("" when the annotation has none), in order.
     */
    protected static Map<String, Object> postArguments(Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        Annotation[][] annotations = request.getMethod().getParameterAnnotations();
        Object[] args = request.getArgs();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Post) {
                    result.put(((Post) annotation).value(), args[i]);
                }
            }
        }
        return result;
    }

    private RequestBody multipart(Request request) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> part : postArguments(request).entrySet()) {
            Object value = part.getValue();
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                builder.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file));
            } else if (value != null) {
                builder.addFormDataPart(part.getKey(), convert(value));
            }
        }
        return builder.build();
    }

    /**
     * The method's path relative to the endpoint URL, with {n} standing for the n-th argument.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Rest {

        String value() default "";

        String mimeType() default "";
    }

    /**
     * A body field: its name, or no name for the whole body of @JsonPost(singleFlat = true).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface Post {

        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MultipartDataPost {
    }
}
