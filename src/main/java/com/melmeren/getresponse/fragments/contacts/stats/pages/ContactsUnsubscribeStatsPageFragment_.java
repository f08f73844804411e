/*
 * Concrete unsubscribe page that injects helpers, the timeType argument and views into
 * ContactsUnsubscribeStatsPageFragment through AndroidAnnotations. During onCreate, this
 * instance's OnViewChangedNotifier is made current so that init_ can register the fragment with
 * it, and the earlier notifier is put back afterwards. Once onViewCreated notifies, onViewChanged
 * finds each view by id, runs invokeOnTransitionEnd and initEmptyView, then start. The data load
 * therefore begins only after both injection and view binding. onDestroyView nulls the view
 * references, and FragmentBuilder_ packs timeType into the arguments of new instances.
 */
package com.melmeren.getresponse.fragments.contacts.stats.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.managers.SubscriptionStatsManager_;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.MultiValuePieChartView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsUnsubscribeStatsPageFragment_
        extends ContactsUnsubscribeStatsPageFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key used by both the builder and injectFragmentArguments_; changing one side alone
     * would leave timeType unset.
     */
    public final static String TIME_TYPE_ARG = "timeType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class instance store behind getBean and putBean, keyed by the exact Class passed in.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept so it can be restored. While this instance's notifier is
        // current, the registerOnViewChangedListener call inside init_ attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so injected fields and timeType are already available inside the
        // superclass's onCreate.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so registrations made elsewhere after this point are not
        // routed to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Yields null when no content view is held, that is, before onCreateView or after
        // onDestroyView. The cast is unchecked, so a mismatched type fails at the caller.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the view; it is kept here as the search root for
        // internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view lets the destroyed hierarchy be released. view
        // lookups then return null.
        contentView_ = null;
        pieChartView = null;
        tableLayout = null;
        container = null;
        emptyView = null;
        progressView = null;
        customDatesView = null;
    }

    private void init_(Bundle savedInstanceState) {
        super.settings = new Settings_(getActivity());
        super.sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without arguments or without the key, timeType is not assigned and stays null on a
        // freshly built instance.
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
        // These three helpers are what start and callStatsApi in the page classes read.
        subscriptionStatsManager = SubscriptionStatsManager_.getInstance_(getActivity());
        contactsStatsUtils = ContactsStatsUtils_.getInstance_(getActivity(), this);
        contactsManager = ContactsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on the listener registered in init_, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactsUnsubscribeStatsPageFragment_ .FragmentBuilder_ builder() {
        return new ContactsUnsubscribeStatsPageFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Yields null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        super.pieChartView = ((MultiValuePieChartView) hasViews.internalFindViewById(R.id.page_stats_pie_chart));
        super.tableLayout = ((TableLayout) hasViews.internalFindViewById(R.id.page_table));
        super.container = ((View) hasViews.internalFindViewById(R.id.page_stats_container));
        super.emptyView = ((TextView) hasViews.internalFindViewById(R.id.page_empty_view));
        super.progressView = ((View) hasViews.internalFindViewById(R.id.page_stats_progress));
        super.customDatesView = ((CustomDatesView) hasViews.internalFindViewById(R.id.custom_dates));
        // Binding happens before start because start touches customDatesView and emptyView.
        // initEmptyView runs first so start's empty text is applied afterwards.
        invokeOnTransitionEnd();
        initEmptyView();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TIME_TYPE_ARG)) {
                timeType = ((DateOperatorType) args_.getSerializable(TIME_TYPE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ContactsUnsubscribeStatsPageFragment_ .FragmentBuilder_ , ContactsUnsubscribeStatsPageFragment>
    {


        @Override
        public ContactsUnsubscribeStatsPageFragment build() {
            // Creates the concrete subclass and returns it typed as its parent, carrying the
            // builder's arguments.
            ContactsUnsubscribeStatsPageFragment_ fragment_ = new ContactsUnsubscribeStatsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ContactsUnsubscribeStatsPageFragment_ .FragmentBuilder_ timeType(DateOperatorType timeType) {
            // Stored as Serializable, and read back in injectFragmentArguments_ by a cast to
            // DateOperatorType.
            args.putSerializable(TIME_TYPE_ARG, timeType);
            return this;
        }

    }

}
