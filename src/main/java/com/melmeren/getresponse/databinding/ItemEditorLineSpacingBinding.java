/*
 * Holds final references to the line-spacing component's label, RadioGroup and four RadioButtons;
 * ItemEditorLineSpacingBindingImpl passes them to the protected constructor as slots 1 to 6 of its
 * mapped array, and nothing here reads or changes which button is checked.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Editor line-spacing component: label and a group of four choices.
 * Layout: res/layout/item_editor_line_spacing.xml (root tagged "layout/item_editor_line_spacing_0").
 */
public abstract class ItemEditorLineSpacingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView labelView;

    @NonNull
    public final android.widget.RadioGroup groupView;

    @NonNull
    public final android.widget.RadioButton lineSpacing1View;

    @NonNull
    public final android.widget.RadioButton lineSpacing2View;

    @NonNull
    public final android.widget.RadioButton lineSpacing3View;

    @NonNull
    public final android.widget.RadioButton lineSpacing4View;

    /**
     * Parameter order matches slots 1 to 6: label, group, then spacing buttons 1 to 4; a change
     * here must be mirrored in the implementation's casts.
     */
    protected ItemEditorLineSpacingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView labelView, android.widget.RadioGroup groupView, android.widget.RadioButton lineSpacing1View, android.widget.RadioButton lineSpacing2View, android.widget.RadioButton lineSpacing3View, android.widget.RadioButton lineSpacing4View) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.groupView = groupView;
        this.lineSpacing1View = lineSpacing1View;
        this.lineSpacing2View = lineSpacing2View;
        this.lineSpacing3View = lineSpacing3View;
        this.lineSpacing4View = lineSpacing4View;
    }
}
