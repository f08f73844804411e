package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One page of the editor bottom sheet: the list of its components.
 * Layout: res/layout/item_editor_page.xml (root tagged "layout/item_editor_page_0").
 */
public abstract class ItemEditorPageBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView editorPageList;

    protected ItemEditorPageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView editorPageList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editorPageList = editorPageList;
    }
}
