/*
 * Base for fragments that show visitor, unique-visitor and subscriber counts in a header above a
 * collapsible pager of variants, whose adapter the subclass supplies. A subclass calls init() once
 * its views are bound so the pager gets its adapter, then calls updateView() whenever new counts
 * arrive. Tapping the variant button slides the pager in or out by animating its top margin.
 * Tapping the subscribers area opens the subscribed-contact list when the permission check and
 * hasSubscribers() both pass.
 */
package com.melmeren.getresponse.fragments.base.stats;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.contacts.SubscriptionMethod;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.ui.contacts.lists.subscribed.SubscribedContactListFragment;
import com.melmeren.getresponse.utils.ui.CircleStatsUtils;
import com.melmeren.getresponse.views.StatCircleView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public abstract class BaseHeaderStatsFragment<T extends FragmentPagerAdapter> extends BaseAAFragment {


    @ViewById
    protected ViewGroup subscribersButton;

    @ViewById
    protected TextView subscribersView;

    @ViewById
    protected TextView visitorsView;

    @ViewById
    protected TextView uniqueVisitorsView;

    @ViewById
    protected StatCircleView signUpView;

    @ViewById
    protected TextView variantsPagerButtonTextView;

    @ViewById
    protected ViewPager variantsPagerView;

    @ViewById
    protected View variantsContainerView;

    @ViewById
    protected View variantsPagerContainerView;

    /**
     * Created once in init(), so getAdapter() returns null until init() has run.
     */
    private T adapter;

    /**
     * Must run after the view fields are bound, because it dereferences variantsPagerView.
     */
    protected void init() {
        adapter = createAdapter();
        variantsPagerView.setAdapter(getAdapter());
        variantsPagerView.setPageMargin(getResources().getDimensionPixelSize(R.dimen.default_margin));
    }

    protected abstract T createAdapter();

    /**
     * The boxed counts are dereferenced directly, so none may be null; a variantsCount of 0 or 1
     * hides the whole variants section, while 2 or more shows it.
     */
    protected void updateView(Integer visitors, Integer uniqueVisitors, Integer subscribers, int variantsCount) {
        visitorsView.setText(visitors.toString());
        uniqueVisitorsView.setText(uniqueVisitors.toString());
        subscribersView.setText(subscribers.toString());
        CircleStatsUtils.init(signUpView, subscribers, visitors);
        // Zero subscribers makes the button INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        subscribersButton.setVisibility(subscribers == 0 ? View.INVISIBLE : View.VISIBLE);
        variantsContainerView.setVisibility(variantsCount <= 1 ? View.GONE : View.VISIBLE);
    }

    public T getAdapter() {
        return adapter;
    }

    @Click
    protected void variantButtonClick() {
        int level;
        // GONE means the pager is collapsed, so this click expands it; any other visibility
        // collapses it.
        if (variantsPagerContainerView.getVisibility() == View.GONE) {
            variantsVisibility(true);
            level = 1;
        } else {
            variantsVisibility(false);
            level = 0;
        }
        // Index 2 is the right-hand compound drawable; level 1 marks the expanded state and 0 the
        // collapsed one.
        variantsPagerButtonTextView.getCompoundDrawables()[2].setLevel(level);
    }

    protected void variantsVisibility(final boolean show) {
        analyticsUtils.sendClickUi(getScreenName(), show ? "variantsOn" : "variantsOff");
        // When expanding, the view must be visible before it is measured; when collapsing it stays
        // visible until the last animation frame.
        if (show)
            variantsPagerContainerView.setVisibility(View.VISIBLE);
        // UNSPECIFIED specs measure the full natural height; that height sets the starting margin,
        // which is -height when expanding and 0 when collapsing.
        variantsPagerContainerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int targetHeight = variantsPagerContainerView.getMeasuredHeight();
        ((ViewGroup.MarginLayoutParams) variantsPagerContainerView.getLayoutParams()).topMargin = show ? -targetHeight : 0;
        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) variantsPagerContainerView.getLayoutParams();
                if (show) {
                    // With targetHeight 200, the margin goes from -200 at time 0 to -100 at 0.5 to
                    // 0 at 1.
                    layoutParams.topMargin = -(int) (targetHeight * (1 - interpolatedTime));
                } else {
                    // Collapsing mirrors it: 0 at time 0, -100 at 0.5 and -200 at 1.
                    layoutParams.topMargin = -(int) (targetHeight * interpolatedTime);
                }
                variantsPagerContainerView.requestLayout();
                // Hiding only on the final frame keeps the view drawn while it slides out, and
                // leaves it GONE so the next click expands again.
                if (!show && interpolatedTime == 1) {
                    variantsPagerContainerView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(500);
        variantsPagerContainerView.startAnimation(a);
    }

    @Click
    protected void openContactsSubscribed() {
        // Does nothing unless the contact-read permission is granted and the subclass reports
        // subscribers.
        if (permissionManager.isGrantedReadSearchContacts() && hasSubscribers()) {
            getMainActivity().openFragment(SubscribedContactListFragment.create(getSubscriptionMethod(), getResourceId()), true);
        }
    }

    protected abstract SubscriptionMethod getSubscriptionMethod();

    protected abstract String getResourceId();

    protected abstract boolean hasSubscribers();
}
