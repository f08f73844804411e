// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): on a view-holder field, the id of the
// view ObserverAdapter.getView(.., holderClass) puts there. Written from the app's callers.
package com.github.kubatatami.judonetworking.observers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HolderView {

    int value();
}
