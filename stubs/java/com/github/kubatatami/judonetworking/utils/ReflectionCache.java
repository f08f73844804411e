// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): caches the reflection lookups the
// library makes per call (method annotations, view-holder fields); clearCache() empties it.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectionCache {

    private static final Map<Method, Map<Class<?>, Annotation>> annotations = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> fields = new ConcurrentHashMap<>();

    private ReflectionCache() {
    }

    @SuppressWarnings("unchecked")
    public static <A extends Annotation> A getAnnotation(Method method, Class<A> type) {
        Map<Class<?>, Annotation> byType = annotations.get(method);
        if (byType == null) {
            byType = new HashMap<>();
            for (Annotation annotation : method.getAnnotations()) {
                byType.put(annotation.annotationType(), annotation);
            }
            annotations.put(method, byType);
        }
        return (A) byType.get(type);
    }

    public static Field[] getDeclaredFields(Class<?> type) {
        Field[] result = fields.get(type);
        if (result == null) {
            result = type.getDeclaredFields();
            for (Field field : result) {
                field.setAccessible(true);
            }
            fields.put(type, result);
        }
        return result;
    }

    public static void clearCache() {
        annotations.clear();
        fields.clear();
    }
}
