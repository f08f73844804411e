/*
 * Type-level marker holding one string id, retained at run time so reflection can read it.
 */
package com.melmeren.getresponse.data.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
/**
 * GA ID of screen for statistics.
 */
public @interface GA {
    String value();
}
