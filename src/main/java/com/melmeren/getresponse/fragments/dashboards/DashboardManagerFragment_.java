/*
 * Subclass of DashboardManagerFragment that fills its dependencies, inflates
 * fragment_dashboard_manager, binds the RecyclerView and a done menu item, and delays showPromo.
 * During onCreate, init_ registers this fragment with its own view-change notifier. onViewCreated
 * fires that notifier, so onViewChanged binds recyclerView and calls init(). Tapping done calls
 * doneClick, and builder() creates instances with arguments attached.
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

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.DashboardManagerAdapter_;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DashboardManager_;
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Dashboard Manager")
@Title(R.string.personalize_dashboard)
@Subtitle(R.string.empty)
public final class DashboardManagerFragment_
    extends DashboardManagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers with it, then restores the
        // previous notifier so later registrations are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields such as adapter and dashboardManager are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass's view if there is one; otherwise it inflates
        // fragment_dashboard_manager without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_manager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only view references are released; adapter and dashboardManager stay set for the
        // fragment's lifetime.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Every collaborator comes from a factory taking the activity, so this runs only while the
        // fragment is attached.
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // The adapter also receives this fragment as its second argument.
        adapter = DashboardManagerAdapter_.getInstance_(getActivity(), this);
        dashboardManager = DashboardManager_.getInstance_(getActivity());
        // Required for onCreateOptionsMenu to add the done item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists and the superclass has seen it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null if no object was stored under the class.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Replaces any earlier object stored for the same class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView must be bound before init(), which calls methods on it directly, so the
        // layout needs R.id.recycler_view.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        invokeOnTransitionEnd();
        init();
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.done, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_done:
                // doneClick saves the lists and navigates back; returning true consumes the item.
                doneClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showPromo() {
        // Posts the superclass showPromo to the UI thread 100 ms later, so init() returns before
        // the dialog check and the count update take place.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DashboardManagerFragment_.super.showPromo();
            }

        }, 100L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardManagerFragment>
    {


        @Override
        public DashboardManagerFragment build() {
            // Creates this subclass so that init_ and view binding run, and attaches the builder's
            // arguments.
            DashboardManagerFragment_ fragment_ = new DashboardManagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
