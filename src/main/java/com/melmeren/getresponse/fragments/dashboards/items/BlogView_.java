/*
 * Turns BlogView into a usable view. The constructor fills the inherited service fields from
 * per-context singletons and calls prepareCustomTabs. Then build, or the framework's own
 * onFinishInflate, inflates view_dashboard_blog into this view and passes it to onViewChanged,
 * which stores the title, date, image and description children.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.BlogManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlogView_
    extends BlogView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BlogView_(Context context) {
        super(context);
        init_();
    }

    public static BlogView build(Context context) {
        BlogView_ instance = new BlogView_(context);
        // Views made in code never get onFinishInflate from the layout inflater, so build calls it
        // here; without this call the child fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation, which would add a duplicate set of children, if
        // onFinishInflate runs more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_blog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's own
        // notifier is made current for the call and the previous one is put back before init_
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        blogManager = BlogManager_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        prepareCustomTabs();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong type surfaces as a ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    /**
     * Called through notifyViewChanged after inflation; an id missing from the layout leaves its
     * field null.
     */
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.item_blog_title));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.item_blog_date));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.item_blog_image));
        descView = ((TextView) hasViews.internalFindViewById(R.id.item_blog_desc));
    }

}
