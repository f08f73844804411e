// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): marks interfaces/methods that would
// carry an API key. The app never sets one, so it changes nothing on the wire. Written from the
// app's callers.
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ApiKeyRequired {
}
