// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the call fails at once while the
// device reports a monkey test (ActivityManager.isUserAMonkey()). Written from the app's callers.
package com.github.kubatatami.judonetworking.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RejectOnMonkeyTest {
}
