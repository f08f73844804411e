/*
 * Placeholder row that holds no item. bind and setViewHolder do nothing, so the row shows only its
 * layout.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;

/**
 * Typed to Void because nothing is bound to it.
 */
public class DotView extends FrameLayout implements CustomViewAdapter.CustomView<Void>{

	public DotView(Context context) {
		super(context);
	}

	@Override
	public void bind(@NonNull Void item) {

	}

	@Override
	public void setViewHolder(CustomViewAdapter.Holder holder) {

	}
}
