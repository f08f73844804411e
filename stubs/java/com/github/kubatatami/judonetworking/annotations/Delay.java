// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the call waits this many ms before it
// is sent (with @SingleCall(CANCEL_OLD) this debounces repeated calls). Written from the app's callers.
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Delay {

    int value();
}
