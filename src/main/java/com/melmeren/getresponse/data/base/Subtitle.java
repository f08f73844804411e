/*
 * Type-level marker holding one int resource id, retained at run time so reflection can read it.
 */
package com.melmeren.getresponse.data.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
/**
 * Subtitle id resource.
 */
public @interface Subtitle {
    int value();
}
