// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): answers of this method are kept in
// the endpoint's memory cache for lifeTime ms (0 = Endpoint.setDefaultMethodCacheLifeTime), keyed by
// method and arguments. Written from the app's callers.
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocalCache {

    int lifeTime() default 0;
}
