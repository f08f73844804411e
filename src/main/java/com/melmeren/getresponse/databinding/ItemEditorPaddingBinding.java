/*
 * Holds typed references to the nine views of the padding editor row, so callers reach them
 * without looking them up by id. The abstract class only stores the views handed to its
 * constructor; the generated subclass finds them in the inflated layout and passes them in. Each
 * field is final and set once, so a row keeps the same view objects for as long as this binding
 * lives.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Editor padding component: one shared value or four side values.
 * Layout: res/layout/item_editor_padding.xml (root tagged "layout/item_editor_padding_0").
 */
public abstract class ItemEditorPaddingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView labelView;

    /**
     * Nothing in this class reads the switch state or shows or hides allGroup and individualGroup,
     * so callers must keep the two groups in step with the switch themselves.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat individualSwitch;

    @NonNull
    public final android.view.View allGroup;

    @NonNull
    public final android.view.View individualGroup;

    @NonNull
    public final com.melmeren.getresponse.views.editor.NumberPicker allPicker;

    @NonNull
    public final com.melmeren.getresponse.views.editor.NumberPicker leftPicker;

    @NonNull
    public final com.melmeren.getresponse.views.editor.NumberPicker topPicker;

    @NonNull
    public final com.melmeren.getresponse.views.editor.NumberPicker rightPicker;

    @NonNull
    public final com.melmeren.getresponse.views.editor.NumberPicker bottomPicker;

    /**
     * ViewDataBinding must be built first, because Java requires super before any field is
     * assigned. The subclass must pass the views in exactly this parameter order.
     */
    protected ItemEditorPaddingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView labelView, androidx.appcompat.widget.SwitchCompat individualSwitch, android.view.View allGroup, android.view.View individualGroup, com.melmeren.getresponse.views.editor.NumberPicker allPicker, com.melmeren.getresponse.views.editor.NumberPicker leftPicker, com.melmeren.getresponse.views.editor.NumberPicker topPicker, com.melmeren.getresponse.views.editor.NumberPicker rightPicker, com.melmeren.getresponse.views.editor.NumberPicker bottomPicker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.individualSwitch = individualSwitch;
        this.allGroup = allGroup;
        this.individualGroup = individualGroup;
        this.allPicker = allPicker;
        this.leftPicker = leftPicker;
        this.topPicker = topPicker;
        this.rightPicker = rightPicker;
        this.bottomPicker = bottomPicker;
    }
}
