/*
 * Holds final references to the label, colour swatch and colour value views of an editor colour
 * component; ItemEditorColorBindingImpl passes them to the protected constructor as slots 1 to 3
 * of its mapped array.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Editor colour component: label, colour swatch and its value.
 * Layout: res/layout/item_editor_color.xml (root tagged "layout/item_editor_color_0").
 */
public abstract class ItemEditorColorBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView labelView;

    /**
     * A ColorView from the app's editor views package, cast from slot 2 of the mapped array.
     */
    @NonNull
    public final com.melmeren.getresponse.views.editor.ColorView colorView;

    @NonNull
    public final android.widget.TextView colorValueView;

    protected ItemEditorColorBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView labelView, com.melmeren.getresponse.views.editor.ColorView colorView, android.widget.TextView colorValueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.colorView = colorView;
        this.colorValueView = colorValueView;
    }
}
