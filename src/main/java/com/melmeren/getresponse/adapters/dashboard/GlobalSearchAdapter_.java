/*
 * Supplies the base adapter's dependencies. Each factory method builds an instance through a
 * private constructor, and init_ fills settings, the inflater, the image manager and context from
 * the given context right after the base constructor runs.
 */
package com.melmeren.getresponse.adapters.dashboard;

import android.content.Context;
import android.view.LayoutInflater;

import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ImageManager_;

public final class GlobalSearchAdapter_
    extends GlobalSearchAdapter
{

    private Context context_;
    private Object rootFragment_;

    private GlobalSearchAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private GlobalSearchAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GlobalSearchAdapter_ getInstance_(Context context) {
        return new GlobalSearchAdapter_(context);
    }

    public static GlobalSearchAdapter_ getInstance_(Context context, Object rootFragment) {
        return new GlobalSearchAdapter_(context, rootFragment);
    }

    private void init_() {
        settings = new Settings_(context_);
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        imageManager = ImageManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps in a new context and reruns init_, so every dependency is recreated against it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
