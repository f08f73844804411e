/*
 * Concrete subclass that supplies dependencies, arguments, view lookups and menu dispatch for the
 * autoresponder details fragment. onCreate swaps in this fragment's own view-change notifier while
 * init_ runs, so the listener registered in init_ is attached to it. init_ resolves colors, reads
 * the autoresponder argument, looks up shared instances and finally restores saved state, which
 * overrides the argument on recreation. After onViewCreated the notifier calls onViewChanged,
 * which binds every view and then runs init, start and initObservers in that order. onDestroyView
 * drops the view references, and the builder stores the autoresponder as a serializable argument.
 */
package com.melmeren.getresponse.fragments.autoresponders.details;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.AutorespondersManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.MessageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Title(R.string.autoresponders)
public final class AutoresponderDetailsFragment_
    extends AutoresponderDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key; onSaveInstanceState and restoreSavedInstanceState_ use the same literal string
     * for the saved copy.
     */
    public final static String AUTORESPONDER_ARG = "autoresponder";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so registrations made outside
        // this window are not routed to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the root view and after onDestroyView clears
        // it.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view field is cleared, so none still points into the destroyed hierarchy;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        toolbarView = null;
        pullToRefreshLayout = null;
        appBarLayout = null;
        shadowView = null;
        collapseToolbar = null;
        coordinatorLayout = null;
        previewScrollView = null;
        previewView = null;
        bottomButton = null;
        statusView = null;
        contactsView = null;
        noContactsView = null;
        subjectView = null;
        activeStateView = null;
        dayOfCycleView = null;
        calendarView = null;
        campaignView = null;
        dataDateView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Must run while this fragment's notifier is the current one, which onCreate guarantees.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        blue = ContextCompat.getColor(getActivity(), R.color.blue);
        gray = ContextCompat.getColor(getActivity(), R.color.gray);
        // Reading the argument before restoreSavedInstanceState_ lets a saved autoresponder
        // replace the argument value.
        injectFragmentArguments_();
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
        messageManager = MessageManager_.getInstance_(getActivity());
        autorespondersManager = AutorespondersManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the listener registered in init_, now that the content view
        // exists for lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AutoresponderDetailsFragment_ .FragmentBuilder_ builder() {
        return new AutoresponderDetailsFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean of that class was stored.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarView = hasViews.internalFindViewById(R.id.custom_toolbar);
        pullToRefreshLayout = ((BetterSwipeRefreshLayout) hasViews.internalFindViewById(R.id.fab__swipe_refresh_layout));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.fab_app_bar));
        shadowView = hasViews.internalFindViewById(R.id.fab_header_shadow);
        collapseToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.fab_collapse));
        coordinatorLayout = ((BetterCoordinatorLayout) hasViews.internalFindViewById(R.id.fab_coordinator));
        previewScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.details_preview_scroll));
        previewView = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab__preview));
        bottomButton = ((TextView) hasViews.internalFindViewById(R.id.bottom_button));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_status));
        contactsView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_contacts));
        noContactsView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_no_contacts));
        subjectView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_subject));
        activeStateView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_active_state));
        dayOfCycleView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_day_of_cycle));
        calendarView = ((ImageView) hasViews.internalFindViewById(R.id.autoresponder_details_calendar));
        campaignView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_campaign));
        dataDateView = ((TextView) hasViews.internalFindViewById(R.id.autoresponder_details_data_date));
        // The preview button may be absent from the layout, so the click listener is attached only
        // when it was found.
        if (previewView!= null) {
            previewView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AutoresponderDetailsFragment_ .this.onPreviewClick();
                }
            }
            );
        }
        // Views are bound above before these calls because start() and the base init read them.
        invokeOnTransitionEnd();
        init();
        start();
        initObservers();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(AUTORESPONDER_ARG)) {
                // A missing key leaves the field unchanged.
                autoresponder = ((Autoresponder) args_.getSerializable(AUTORESPONDER_ARG));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id returns true; any other id falls through to the superclass.
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.autoresponder_details_report) {
            reportClick();
            return true;
        }
        if (itemId_ == R.id.autoresponder_details_pin) {
            pinClick();
            return true;
        }
        if (itemId_ == R.id.autoresponder_details_turn_on_off) {
            turnOnOff();
            return true;
        }
        if (itemId_ == R.id.autoresponder_details_edit) {
            openEdit();
            return true;
        }
        if (itemId_ == R.id.autoresponder_details_delete) {
            deleteAutoresponder();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current object is saved, including any observer update or contact amount set after
        // creation.
        outState.putSerializable("autoresponder", autoresponder);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle on first creation keeps the value taken from the arguments.
        if (savedInstanceState == null) {
            return ;
        }
        autoresponder = ((Autoresponder) savedInstanceState.getSerializable("autoresponder"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AutoresponderDetailsFragment_ .FragmentBuilder_ , AutoresponderDetailsFragment>
    {


        @Override
        public AutoresponderDetailsFragment build() {
            // Always creates this subclass so injection and view binding run, and attaches the
            // arguments collected by autoresponder().
            AutoresponderDetailsFragment_ fragment_ = new AutoresponderDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AutoresponderDetailsFragment_ .FragmentBuilder_ autoresponder(Autoresponder autoresponder) {
            args.putSerializable(AUTORESPONDER_ARG, autoresponder);
            return this;
        }

    }

}
