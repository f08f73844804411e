/*
 * Subclass of AccountActivityFragment that fills its dependencies, binds its views and adds an
 * options menu. onCreate runs init_ with this fragment's notifier made current, so the view-change
 * registration lands on it; init_ also enables the options menu. After onViewCreated the notifier
 * calls onViewChanged, which binds emptyView, recyclerView and pullToRefreshLayout and then calls
 * init. The menu's settings item calls filterClick, onDestroyView clears the view fields, and
 * instances come from builder().
 */
package com.melmeren.getresponse.fragments.account_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.AccountActivityManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Account activity")
@Title(R.string.account_activity)
public final class AccountActivityFragment_ extends AccountActivityFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Fired from onViewCreated. Listeners registered while it is the current notifier receive
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Set in onCreateView and cleared in onDestroyView. internalFindViewById returns null whenever
     * it is null.
     */
    private View contentView_;

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the registration inside init_ goes to it, then
        // restores the previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // There is no fallback inflate here. The view comes only from the base class's wrapView
        // call, and a null result makes every lookup return null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared after the base teardown, and onViewChanged binds them again
        // for the next view.
        super.onDestroyView();
        contentView_ = null;
        emptyView = null;
        recyclerView = null;
        pullToRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GrApp_.getInstance();
        this.permissionManager = PermissionManager_.getInstance_(getActivity());
        this.data = DataContainer_.getInstance_(getActivity());
        this.downloadManager = DownloadManager_.getInstance_(getActivity());
        this.connection = Connection_.getInstance_(getActivity());
        this.numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        this.imageManager = ImageManager_.getInstance_(getActivity());
        this.dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        this.toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        this.analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        // accountActivityManager is assigned here, before onViewChanged reaches init and reload,
        // both of which use it.
        this.accountActivityManager = AccountActivityManager_.getInstance_(getActivity());
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after contentView_ is set, so the view lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountActivityFragment_.FragmentBuilder_ builder() {
        return new AccountActivityFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when nothing was stored for the class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No cast is needed because the generic return type is inferred from the field's type.
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        pullToRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.pull_to_refresh_layout);
        invokeOnTransitionEnd();
        // init comes last because it uses recyclerView and pullToRefreshLayout and then calls
        // reload.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // This fragment's menu items are added before the base class handles the menu.
        menuInflater.inflate(R.menu.account_activity, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.account_activity_settings) {
            filterClick();
            // Returning true marks the settings item as handled. Any other item goes to the base
            // class.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AccountActivityFragment_.FragmentBuilder_, AccountActivityFragment> {

        @Override
        public AccountActivityFragment build() {
            // Creates this subclass so the wiring above applies, attaching the builder's args
            // bundle.
            AccountActivityFragment_ fragment_ = new AccountActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
