/*
 * Subclass of DashboardFragment that supplies its dependencies, inflates its layout, binds its
 * views and options menu, and delays two personalize updates, using AndroidAnnotations helpers.
 * Control runs from onCreate through init_, which fills the fields and registers this fragment
 * with its own notifier. onCreateView then builds the layout, and onViewCreated fires the notifier
 * so that onViewChanged binds the RecyclerView and SwipeRefreshLayout and calls start(). The view
 * fields hold values only between onViewChanged and onDestroyView, which clears them. builder()
 * returns a FragmentBuilder_ whose build() creates this subclass with the collected arguments.
 */
package com.melmeren.getresponse.fragments.dashboards;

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
import com.melmeren.getresponse.managers.AccountManager_;
import com.melmeren.getresponse.managers.AutofunnelManager_;
import com.melmeren.getresponse.managers.AutorespondersManager_;
import com.melmeren.getresponse.managers.BlogManager_;
import com.melmeren.getresponse.managers.DashboardManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.FormsManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Dashboard")
@Title(R.string.dashboard)
public final class DashboardFragment_
    extends DashboardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment: init_ registers this fragment on it while it is the current
     * notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before that call and after onDestroyView,
     * and internalFindViewById depends on it.
     */
    private android.view.View contentView_;
    /**
     * Per-fragment store behind getBean and putBean, holding one object per class key.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration inside init_ lands on it;
        // restoring the previous notifier afterwards keeps later registrations off this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the superclass's onCreate already sees the
        // settings, managers and other fields filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looking up a view before onCreateView or after onDestroyView yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view from the superclass takes priority; fragment_dashboard is inflated only when
        // super returns null, with attachToRoot false because the fragment machinery adds the view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy; onViewChanged assigns them again when a new
        // view is created.
        contentView_ = null;
        recyclerView = null;
        pullToRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Each collaborator below comes from a factory that takes the host activity, so init_
        // depends on getActivity(), which is set once the fragment is attached and therefore
        // during onCreate.
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        // NumberFormatter_, DateTimeUtils_ and ToastUtils_ also receive this fragment as a second
        // argument.
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        blogManager = BlogManager_.getInstance_(getActivity());
        appRate = AppRate_.getInstance_(getActivity());
        autorespondersManager = AutorespondersManager_.getInstance_(getActivity());
        autofunnelManager = AutofunnelManager_.getInstance_(getActivity());
        formsManager = FormsManager_.getInstance_(getActivity());
        landingPagesManager = LandingPagesManager_.getInstance_(getActivity());
        dashboardManager = DashboardManager_.getInstance_(getActivity());
        accountManager = AccountManager_.getInstance_(getActivity());
        // Without this call onCreateOptionsMenu below is never invoked, and the manager and search
        // items never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated has run, so view binding and start()
        // see a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class; the unchecked cast relies on putBean
        // keying each object by its own type.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier object.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups return null if fragment_dashboard lacks the id; start() is called only
        // after both fields have been assigned.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.dashboard_recyclerview));
        pullToRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.dashboard_pull_down));
        invokeOnTransitionEnd();
        start();
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Both menu resources are inflated into one menu before any item is looked up; findItem
        // returns null for an id that appears in neither.
        menuInflater.inflate(R.menu.dashboard, menu);
        menuInflater.inflate(R.menu.search, menu);
        searchMenuItem = ((MenuItem) menu.findItem(R.id.search));
        managerItem = menu.findItem(R.id.dashboard_manager);
        managerItemNewItem = menu.findItem(R.id.dashboard_manager_new_item);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both manager ids open the same screen; returning true consumes the item so it does not
        // reach super, and any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.dashboard_manager:
            case R.id.dashboard_manager_new_item:
                openManager();
                return true;
            case R.id.search:
                openSearch();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showPersonalizeIcon() {
        // The superclass method runs on the UI thread 700 ms later, so callers return before the
        // icon changes; a hidePersonalizeCard call made at the same moment, delayed 500 ms, runs
        // first.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DashboardFragment_.super.showPersonalizeIcon();
            }

        }, 700L);
    }

    @Override
    protected void hidePersonalizeCard() {
        // Defers the superclass hide by 500 ms on the UI thread, so the card is still visible when
        // this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DashboardFragment_.super.hidePersonalizeCard();
            }

        }, 500L);
    }

    /**
     * Builder whose args field comes from FragmentBuilder; build() is declared to return
     * DashboardFragment but creates this subclass, so the injection and view binding above take
     * effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardFragment>
    {


        @Override
        public DashboardFragment build() {
            DashboardFragment_ fragment_ = new DashboardFragment_();
            // The builder's arguments are attached before the fragment is returned, so
            // getArguments() sees them once the fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
