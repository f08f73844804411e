// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): marks the enum constant that an
// unknown JSON value is read as (see JsonProtocolController.getMapperInstance). Written from the
// app's callers.
package com.github.kubatatami.judonetworking.controllers.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonDefaultEnum {
}
