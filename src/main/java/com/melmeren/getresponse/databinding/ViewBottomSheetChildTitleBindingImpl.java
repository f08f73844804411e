/*
 * Data binding for a layout with three bound views and no variables or expressions. The
 * constructor maps the views, clears their tags and calls invalidateAll, which sets the single
 * dirty bit and requests a rebind. executeBindings only resets that bit, since nothing needs
 * evaluating. So hasPendingBindings reports true from construction until the first
 * executeBindings, and again after each invalidateAll.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

public class ViewBottomSheetChildTitleBindingImpl extends ViewBottomSheetChildTitleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public ViewBottomSheetChildTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings collects 3 views into an array whose indexes 0, 1 and 2 must match the
        // ImageView, TextView and View casts in the private constructor.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private ViewBottomSheetChildTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        // Tags are cleared after mapping so the views no longer carry the layout's binding tags.
        this.backView.setTag(null);
        this.titleView.setTag(null);
        this.toolbarDivider.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized on this, like hasPendingBindings and executeBindings, so reads and resets
        // of mDirtyFlags never interleave across threads.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, clearing the flag is all the rebind does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
