// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): writes an argument of type T into a
// @Rest path (e.g. a date in the API's format). Register with RawRestController.addConverter; the
// type is taken from the implementing class ("implements RestConverter<DateTime>"). Written from
// the app's callers.
package com.github.kubatatami.judonetworking.controllers.raw;

public interface RestConverter<T> {

    String convert(T value);
}
