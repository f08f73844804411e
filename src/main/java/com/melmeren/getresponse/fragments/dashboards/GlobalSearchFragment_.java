/*
 * Subclass that fills the search fragment's inherited fields, binds its views, inflates its menu
 * and saves and restores its state. onCreate installs a per-instance view notifier, and init_
 * assigns settings, services and managers, restores filter and contactsCount, and enables the
 * options menu. After the view is created, the notifier calls onViewChanged, which binds
 * recyclerView and emptyView and then calls init(). FragmentBuilder_ creates instances with the
 * arguments collected by the builder.
 */
package com.melmeren.getresponse.fragments.dashboards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.GlobalSearchAdapter_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.AutomationManager_;
import com.melmeren.getresponse.managers.AutorespondersManager_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.FormsManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.managers.NewslettersManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.managers.WebinarsManager_;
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

@GA("Global search")
public final class GlobalSearchFragment_ extends GlobalSearchFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily swaps the global notifier so that registerOnViewChangedListener in init_
        // attaches to this instance's notifier. The previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field and the restored filter are set
        // before the base class's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears it.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used if it returns one; otherwise the layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_global_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references after the base teardown; a newly created view rebinds them
        // through onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        emptyView = null;
    }

    /**
     * Needs an attached activity, since nearly every dependency and the input method service are
     * obtained from getActivity(). State restore and setHasOptionsMenu(true) come last, and the
     * latter makes the framework call onCreateOptionsMenu.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        globalSearchAdapter = GlobalSearchAdapter_.getInstance_(getActivity(), this);
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
        autorespondersManager = AutorespondersManager_.getInstance_(getActivity());
        formsManager = FormsManager_.getInstance_(getActivity());
        landingPagesManager = LandingPagesManager_.getInstance_(getActivity());
        webinarsManager = WebinarsManager_.getInstance_(getActivity());
        automationManager = AutomationManager_.getInstance_(getActivity());
        contactsManager = ContactsManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the registered listener, which binds the views and runs init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GlobalSearchFragment_.FragmentBuilder_ builder() {
        return new GlobalSearchFragment_.FragmentBuilder_();
    }

    /**
     * Returns null for a class that was never put.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        invokeOnTransitionEnd();
        // Called only after both views are looked up, because init() configures recyclerView and
        // emptyView.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates before calling super so that the parent's findItem(R.id.global_search) finds
        // the item.
        menuInflater.inflate(R.menu.global_search, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under keys that restoreSavedInstanceState_ reads back when the fragment is
        // recreated.
        outState.putString("filter", filter);
        outState.putInt("contactsCount", contactsCount);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so filter keeps its empty default and
        // contactsCount stays 0.
        if (savedInstanceState == null) {
            return ;
        }
        filter = (savedInstanceState.getString("filter"));
        contactsCount = (savedInstanceState.getInt("contactsCount"));
    }

    /**
     * Adds no argument setters; build creates the subclass instance and attaches whatever
     * arguments the base builder collected.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<GlobalSearchFragment_.FragmentBuilder_, GlobalSearchFragment>
    {


        @Override
        public GlobalSearchFragment build() {
            GlobalSearchFragment_ fragment_ = new GlobalSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
