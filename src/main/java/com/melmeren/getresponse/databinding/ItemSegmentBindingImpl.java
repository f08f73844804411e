/*
 * Wraps an item layout of two text views, found once by id at indices 1 and 2, with the root at 0.
 * The public constructor maps them into a three-slot array, and the private one stores the casts
 * in the base class fields. It then tags the root and marks the binding dirty with invalidateAll,
 * which requests a rebind. With no layout variables, executeBindings only clears the flag that
 * hasPendingBindings reads.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import com.melmeren.getresponse.R;

public class ItemSegmentBindingImpl extends ItemSegmentBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root is index 0 (found by its layout tag); the children are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.segmentName, 1);
        sViewsWithIds.put(R.id.segmentCreatedOn, 2);
    }

    /**
     * -1 means pending from creation; invalidateAll then sets 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSegmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSegmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // The layout tag is cleared first, then the root is tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The check runs under the same lock as the writes in invalidateAll and executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so there is nothing to set.
     */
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
        // Resetting to 0 ends the pending state until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
