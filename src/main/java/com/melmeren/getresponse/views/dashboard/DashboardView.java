/*
 * Abstract white card base for dashboard items shown through CustomViewAdapter, giving subclasses
 * access to the adapter position, the hosting MainActivity, the dashboard fragment, navigation and
 * analytics. Subscriptions handed to registerDisposable are collected in one CompositeDisposable
 * that is cleared when the view leaves the window. The protected collaborator fields are not
 * assigned in this class, so subclasses or their creators must set them before methods such as
 * sendClickUi or getNavigator run.
 */
package com.melmeren.getresponse.views.dashboard;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.extensions.DisposableRegistrants;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;
import com.melmeren.getresponse.managers.ImageManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.ui.navigation.GrNavigation;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;
import com.melmeren.getresponse.utils.rate.AppRate;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class DashboardView<T> extends CardView implements CustomViewAdapter.CustomView<T>, DisposableRegistrants, ComponentCallbacks {

    protected ImageManager imageManager;
    protected PermissionManager permissionManager;
    protected AppRate appRate;
    protected DataContainer data;
    protected ToastUtils toastUtils;
    protected AnalyticsUtils analyticsUtils;

    private RecyclerView.ViewHolder holder;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DashboardView(Context context) {
        super(context);
        // The foreground selector gives touch feedback drawn over the card content.
        setForeground(ContextCompat.getDrawable(context, R.drawable.card_touch_selector));
        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }

    public int getAdapterPosition() {
        // Valid only after setViewHolder has been called; before that the holder is null.
        return holder.getAdapterPosition();
    }

    @Override
    public void setViewHolder(CustomViewAdapter.Holder holder) {
        this.holder = holder;
    }

    public MainActivity getMainActivity() {
        // The cast assumes the view was created with a MainActivity context; any other context
        // throws ClassCastException.
        return (MainActivity)this.getContext();
    }

    public DashboardFragment getFragment() {
        // Returns null when the context is not a FragmentActivity or when no fragment carries the
        // DashboardFragment_ simple name as its tag.
        return (DashboardFragment) findSupportFragmentByTag(DashboardFragment_.class.getSimpleName());
    }

    protected void sendClickUi(String name)
    {
        // Needs the dashboard fragment to be found, since its screen name labels the click event.
        analyticsUtils.sendClickUi(getFragment().getScreenName(), name);
    }

    @Override
    public void registerDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    private Fragment findSupportFragmentByTag(String tag) {
        if (!(getContext() instanceof FragmentActivity)) return null;
        return ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    public GrNavigation getNavigator() {
        return new GrNavigation(getContext(), getMainActivity(), toastUtils);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() disposes every registered subscription but leaves the composite usable, so a
        // reattached card can register new ones.
        compositeDisposable.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
