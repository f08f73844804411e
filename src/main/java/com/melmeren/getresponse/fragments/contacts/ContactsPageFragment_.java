/*
 * Builds a ContactsPageFragment with its helpers, its arguments, its saved state, its views and
 * its click handlers in place. In onCreate, this fragment's own notifier is made current while
 * init_ sets up the helper singletons, reads the timeType argument and restores balance; only then
 * does super.onCreate run. onCreateView falls back to inflating fragment_contacts_page.
 * onViewCreated fires the notifier, which calls onViewChanged: it finds the views, fills the
 * popular-method and popular-reason lists, attaches click listeners and finally calls init().
 * onDestroyView drops the view references. FragmentBuilder_ creates instances and carries timeType
 * in the arguments Bundle.
 */
package com.melmeren.getresponse.fragments.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.LocationManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.managers.SubscriptionStatsManager_;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.PlotView;
import com.melmeren.getresponse.views.stats.WorldMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsPageFragment_
    extends ContactsPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key shared by FragmentBuilder_.timeType and injectFragmentArguments_; if the two
     * sides use different keys, the argument is silently ignored.
     */
    public final static String TIME_TYPE_ARG = "timeType";
    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Listener registry for this fragment alone: init_ registers this fragment on it, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean with one object per class key; a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier as the current one and returns the
        // previous one. That way the registerOnViewChangedListener call inside init_ lands here,
        // and restoring the previous notifier afterwards keeps later registrations out of it.
        // Because init_ runs first, the injected fields are already set when the superclass
        // onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Until onCreateView has run there is nothing to search, so every lookup yields null;
        // onViewChanged then leaves the fields null and skips the listeners through its null
        // checks.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; otherwise the layout is inflated
        // with attachToRoot false, because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contacts_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view hierarchy, so these references are cleared to let the
        // old views be released; the next onViewChanged assigns them again.
        contentView_ = null;
        plotBottomLegendLeft = null;
        plotBottomLegendCenter = null;
        plotBottomLegendRight = null;
        dataDateView = null;
        contactsInSelectedListsCount = null;
        worldMapView = null;
        worldMapContainerView = null;
        recyclerView = null;
        plotView = null;
        balanceView = null;
        balanceDateView = null;
        balanceChangeView = null;
        subscribedView = null;
        unsubscribedView = null;
        subscribedChangeView = null;
        unsubscribedChangeView = null;
        unsubscribeContainerView = null;
        subscribeContainerView = null;
        unsubscribeContainer = null;
        subscribeContainer = null;
        scrollView = null;
        customDatesView = null;
        customDatesContainer = null;
        animationContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Settings_ is created fresh for each fragment, while the other helpers come from
        // getInstance_; some of those calls also receive this fragment. getActivity() is non-null
        // here because onCreate runs only after the fragment is attached.
        settings = new Settings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        subscriptionStatsManager = SubscriptionStatsManager_.getInstance_(getActivity());
        contactsManager = ContactsManager_.getInstance_(getActivity());
        locationManager = LocationManager_.getInstance_(getActivity(), this);
        connection = Connection_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        permissionManager = PermissionManager_.getInstance_(getActivity());
        contactsStatsUtils = ContactsStatsUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        // Runs last and returns at once when there is no saved state, as on a first launch.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) for the listener registered in init_; onCreateView has already
        // set contentView_, so the lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().timeType(type).build() gives a fragment whose arguments carry that
     * type.
     */
    public static ContactsPageFragment_.FragmentBuilder_ builder() {
        return new ContactsPageFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored object; yields null when nothing was put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_, so a field stays null when the layout lacks that id.
        plotBottomLegendLeft = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_bottom_legend_left));
        plotBottomLegendCenter = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_bottom_legend_center));
        plotBottomLegendRight = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_bottom_legend_right));
        dataDateView = ((TextView) hasViews.internalFindViewById(R.id.contacts_data_date));
        contactsInSelectedListsCount = ((TextView) hasViews.internalFindViewById(R.id.contactsInSelectedListsCount));
        worldMapView = ((WorldMapView) hasViews.internalFindViewById(R.id.contacts_world_map));
        worldMapContainerView = hasViews.internalFindViewById(R.id.contacts_world_map_container);
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.contacts_country_list));
        plotView = ((PlotView) hasViews.internalFindViewById(R.id.contacts_plot));
        balanceView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_balance_value));
        balanceDateView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_balance_date));
        balanceChangeView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_balance_value_change));
        subscribedView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_value));
        unsubscribedView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_value));
        subscribedChangeView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_value_change));
        unsubscribedChangeView = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_value_change));
        unsubscribeContainerView = hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed);
        subscribeContainerView = hasViews.internalFindViewById(R.id.contacts_plot_subscribed);
        unsubscribeContainer = hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_container);
        subscribeContainer = hasViews.internalFindViewById(R.id.contacts_plot_subscribed_container);
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.contacts_plot_scroll_view));
        customDatesView = ((CustomDatesView) hasViews.internalFindViewById(R.id.custom_dates));
        customDatesContainer = hasViews.internalFindViewById(R.id.custom_dates_container);
        animationContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.animation_container));
        // Each of the four lists takes up to three views in the order 1, 2, 3 and skips any that
        // are missing. A missing view moves the later ones down one place: if only label 2 is
        // absent, the label list holds views 1 and 3 while the value list holds 1, 2 and 3.
        final List<TextView> popularMethodsViewsList = new ArrayList<TextView>();
        TextView ContactsPlotSubscribedPopularMethods1 = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_popular_methods1));
        TextView ContactsPlotSubscribedPopularMethods2 = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_popular_methods2));
        TextView ContactsPlotSubscribedPopularMethods3 = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_popular_methods3));
        final List<TextView> popularMethodsValueViewsList = new ArrayList<TextView>();
        TextView ContactsPlotSubscribedPopularMethods1Value = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_popular_methods1_value));
        TextView ContactsPlotSubscribedPopularMethods2Value = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_popular_methods2_value));
        TextView ContactsPlotSubscribedPopularMethods3Value = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_subscribed_popular_methods3_value));
        final List<TextView> popularReasonsViewList = new ArrayList<TextView>();
        TextView ContactsPlotUnsubscribedPopularReasons1 = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_popular_reasons1));
        TextView ContactsPlotUnsubscribedPopularReasons2 = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_popular_reasons2));
        TextView ContactsPlotUnsubscribedPopularReasons3 = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_popular_reasons3));
        final List<TextView> popularReasonsValueViewList = new ArrayList<TextView>();
        TextView ContactsPlotUnsubscribedPopularReasons1Value = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_popular_reasons1_value));
        TextView ContactsPlotUnsubscribedPopularReasons2Value = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_popular_reasons2_value));
        TextView ContactsPlotUnsubscribedPopularReasons3Value = ((TextView) hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_popular_reasons3_value));
        View contactsInSelectedListsContainer = hasViews.internalFindViewById(R.id.contactsInSelectedListsContainer);
        // These locals have the same names as the unsubscribeContainer and subscribeContainer
        // fields but point at the stats views. The listeners added further down
        // (unsubscribedStatsClick, subscribedStatsClick) go on these locals; the fields assigned
        // above get no listener here.
        View unsubscribeContainer = hasViews.internalFindViewById(R.id.contacts_plot_unsubscribed_stats);
        View subscribeContainer = hasViews.internalFindViewById(R.id.contacts_plot_subscribed_stats);
        View listGrowthInfoButton = hasViews.internalFindViewById(R.id.contacts_list_growth_module_info);
        {
            if (ContactsPlotSubscribedPopularMethods1 != null) {
                popularMethodsViewsList.add(ContactsPlotSubscribedPopularMethods1);
            }
            if (ContactsPlotSubscribedPopularMethods2 != null) {
                popularMethodsViewsList.add(ContactsPlotSubscribedPopularMethods2);
            }
            if (ContactsPlotSubscribedPopularMethods3 != null) {
                popularMethodsViewsList.add(ContactsPlotSubscribedPopularMethods3);
            }
            if (ContactsPlotSubscribedPopularMethods1Value != null) {
                popularMethodsValueViewsList.add(ContactsPlotSubscribedPopularMethods1Value);
            }
            if (ContactsPlotSubscribedPopularMethods2Value != null) {
                popularMethodsValueViewsList.add(ContactsPlotSubscribedPopularMethods2Value);
            }
            if (ContactsPlotSubscribedPopularMethods3Value != null) {
                popularMethodsValueViewsList.add(ContactsPlotSubscribedPopularMethods3Value);
            }
            if (ContactsPlotUnsubscribedPopularReasons1 != null) {
                popularReasonsViewList.add(ContactsPlotUnsubscribedPopularReasons1);
            }
            if (ContactsPlotUnsubscribedPopularReasons2 != null) {
                popularReasonsViewList.add(ContactsPlotUnsubscribedPopularReasons2);
            }
            if (ContactsPlotUnsubscribedPopularReasons3 != null) {
                popularReasonsViewList.add(ContactsPlotUnsubscribedPopularReasons3);
            }
            if (ContactsPlotUnsubscribedPopularReasons1Value != null) {
                popularReasonsValueViewList.add(ContactsPlotUnsubscribedPopularReasons1Value);
            }
            if (ContactsPlotUnsubscribedPopularReasons2Value != null) {
                popularReasonsValueViewList.add(ContactsPlotUnsubscribedPopularReasons2Value);
            }
            if (ContactsPlotUnsubscribedPopularReasons3Value != null) {
                popularReasonsValueViewList.add(ContactsPlotUnsubscribedPopularReasons3Value);
            }
        }
        // Each listener is attached only when its view exists, and it just calls the matching
        // superclass method on this fragment.
        if (contactsInSelectedListsContainer!= null) {
            contactsInSelectedListsContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsPageFragment_.this.contactsInSelectedListsContainerClick();
                }

            }
            );
        }
        // The field subscribeContainerView (contacts_plot_subscribed) gets subscribedClick;
        // unsubscribeContainerView is looked up above but gets no listener in this method.
        if (subscribeContainerView!= null) {
            subscribeContainerView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsPageFragment_.this.subscribedClick();
                }

            }
            );
        }
        if (unsubscribeContainer!= null) {
            unsubscribeContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsPageFragment_.this.unsubscribedStatsClick();
                }

            }
            );
        }
        if (subscribeContainer!= null) {
            subscribeContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsPageFragment_.this.subscribedStatsClick();
                }

            }
            );
        }
        if (listGrowthInfoButton!= null) {
            listGrowthInfoButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsPageFragment_.this.listGrowthInfoClick();
                }

            }
            );
        }
        if (worldMapContainerView!= null) {
            worldMapContainerView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsPageFragment_.this.worldMapClick();
                }

            }
            );
        }
        {
            // The lists are assigned even when they are empty, so these fields are never null once
            // onViewChanged has run.
            this.popularMethodsViews = popularMethodsViewsList;
            this.popularMethodsValueViews = popularMethodsValueViewsList;
            this.popularReasonsViews = popularReasonsViewList;
            this.popularReasonsValueViews = popularReasonsValueViewList;
        }
        // Runs last, so all view fields and lists are set before the superclass's setup uses them;
        // it runs again each time the view is created anew.
        init();
    }

    private void injectFragmentArguments_() {
        // timeType is overwritten only when the Bundle exists and holds the key; otherwise it
        // keeps the value it already had.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TIME_TYPE_ARG)) {
                // The cast throws ClassCastException if something other than a DateOperatorType
                // was stored under this key.
                timeType = ((DateOperatorType) args_.getSerializable(TIME_TYPE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // balance is the only value this class writes to the state Bundle; the "balance" key must
        // match the one read in restoreSavedInstanceState_.
        outState.putInt("balance", balance);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getInt returns 0 if the key is absent.
        balance = savedInstanceState.getInt("balance");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ContactsPageFragment_.FragmentBuilder_, ContactsPageFragment>
    {


        @Override
        public ContactsPageFragment build() {
            // Creates the subclass rather than ContactsPageFragment, so the injection in onCreate
            // and onViewChanged takes place; args is the Bundle that the builder's setters filled.
            ContactsPageFragment_ fragment_ = new ContactsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ContactsPageFragment_.FragmentBuilder_ timeType(DateOperatorType timeType) {
            // The value is stored under TIME_TYPE_ARG and later read back by
            // injectFragmentArguments_; returning this lets further calls be chained before build.
            args.putSerializable(TIME_TYPE_ARG, timeType);
            return this;
        }

    }

}
