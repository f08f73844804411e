/*
 * Subclass that supplies AccountActivityView's dependencies and views. The constructor runs init_,
 * which registers this instance with its own notifier and sets the shared singletons. build or the
 * framework then calls onFinishInflate, which inflates the layout once and notifies. That
 * notification reaches onViewChanged, which binds recyclerView, attaches the click handlers and
 * finally calls init.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.AccountActivityManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountActivityView_
    extends AccountActivityView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so it happens only once, even when onFinishInflate runs twice (from
     * build and again from the framework).
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountActivityView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code gets no framework onFinishInflate call, so build triggers it itself
     * to inflate the layout and bind the views.
     */
    public static AccountActivityView build(Context context) {
        AccountActivityView_ instance = new AccountActivityView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_account_activity, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration goes to it, then restores
        // the previous one so any enclosing injection is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appRate = AppRate_.getInstance_(getContext());
        data = DataContainer_.getInstance_(getContext());
        permissionManager = PermissionManager_.getInstance_(getContext());
        imageManager = ImageManager_.getInstance_(getContext());
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        toastUtils = ToastUtils_.getInstance_(getContext(), null);
        accountActivityManager = AccountActivityManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this instance, so the lookups search the layout that was just inflated.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        {
            View view = hasViews.internalFindViewById(R.id.account_activity_settings);
            // The click targets are null-checked, so a layout without them still binds.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        AccountActivityView_.this.settingsClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.more);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        AccountActivityView_.this.moreClick();
                    }

                }
                );
            }
        }
        // Called last because init uses recyclerView, which is only set above.
        init();
    }

}
