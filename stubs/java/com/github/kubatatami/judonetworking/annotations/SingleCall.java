// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): only one call of this method runs
// at a time on an endpoint; CANCEL_OLD cancels the older one when a new one starts. Written from the
// app's callers.
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleCall {

    SingleMode mode() default SingleMode.CANCEL_OLD;

    enum SingleMode {
        CANCEL_OLD
    }
}
