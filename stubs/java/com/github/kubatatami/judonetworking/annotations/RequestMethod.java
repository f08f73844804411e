// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): marks an API interface method as a
// call. id groups calls for Endpoint.getMemoryCache().clearCache(id) and is what
// Request.getMethodId() returns; timeout (ms, 0 = endpoint default) is the read timeout of this call.
// async is accepted for the callers; every call runs on the endpoint's background threads anyway.
// Written from the app's callers.
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMethod {

    int id() default 0;

    boolean async() default false;

    int timeout() default 0;
}
