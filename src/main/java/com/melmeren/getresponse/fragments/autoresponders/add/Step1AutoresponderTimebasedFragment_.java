/*
 * Concrete form of the time-based first step that is built and shown. It injects its dependencies
 * and reads arguments in onCreate, and binds the views once the view exists. The order is:
 * onCreate swaps in this fragment's notifier, then init_ fills the fields, reads the arguments and
 * registers for view callbacks. onCreateView keeps the root, and onViewCreated triggers
 * onViewChanged, which binds the fields and runs start, makeAnimation and initCampaignSpinner. The
 * nested builder puts the arguments into a Bundle that injectFragmentArguments_ reads back under
 * the same keys.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.autoresponders.AutoresponderEditBean_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@GA("Autoresponder Trigger Settings - Timebased")
@Title(R.string.new_autoresponder)
@Subtitle(0)
@SuppressWarnings("unused")
public final class Step1AutoresponderTimebasedFragment_
    extends Step1AutoresponderTimebasedFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_; a change must be made in
     * both places.
     */
    public final static String FROM_SUMMARY_ARG = "fromSummary";
    public final static String PREVIOUS_VIEW_RECT_ARG = "previousViewRect";
    public final static String SEND_SETTINGS_CHANGED_ARG = "sendSettingsChanged";
    private View contentView_;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // While init_ runs, the static notifier is swapped for this fragment's own, so
        // registerOnViewChangedListener registers with this instance. The previous notifier is
        // restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields and arguments are in place when the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when there is no root view.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the destroyed view be released while the fragment
        // itself lives on.
        super.onDestroyView();
        this.contentView_ = null;
        dayOfCycle = null;
        autoresponderName = null;
        campaignSpinner = null;
    }

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static Step1AutoresponderTimebasedFragment_.FragmentBuilder_ builder() {
        return new Step1AutoresponderTimebasedFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the listener registered in init_, now that the root view can be
        // searched.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Per-fragment store keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Any of these is null if its id is missing from the layout.
        dayOfCycle = ((EditText) hasViews.internalFindViewById(R.id.dayOfCycleView));
        autoresponderName = ((EditText) hasViews.internalFindViewById(R.id.name));
        campaignSpinner = ((Spinner) hasViews.internalFindViewById(R.id.campaignSpinner));
        // Order matters: start may clear the bean, so it must run before initCampaignSpinner reads
        // the bean's campaign.
        invokeOnTransitionEnd();
        start();
        makeAnimation();
        initCampaignSpinner();
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads fromSummary before start() checks it.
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
        autoresponderEdit = AutoresponderEditBean_.getInstance_(getActivity());
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
        // Without this, onCreateOptionsMenu is never called and the next button never gets its
        // listener.
        setHasOptionsMenu(true);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(FROM_SUMMARY_ARG)) {
                fromSummary = args.getBoolean(FROM_SUMMARY_ARG);
            }
            if (args.containsKey(PREVIOUS_VIEW_RECT_ARG)) {
                previousViewRect = args.getParcelable(PREVIOUS_VIEW_RECT_ARG);
            }
            if (args.containsKey(SEND_SETTINGS_CHANGED_ARG)) {
                sendSettingsChanged = args.getBoolean(SEND_SETTINGS_CHANGED_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu_, MenuInflater menuInflater_) {
        // Inflates first so that CommonFragment can find menu_button_next when super runs.
        menuInflater_.inflate(R.menu.add_newsletter, menu_);
        super.onCreateOptionsMenu(menu_, menuInflater_);
    }

    /**
     * Chained setters store each value in the builder's args Bundle.
     */
    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<Step1AutoresponderTimebasedFragment_.FragmentBuilder_, Step1AutoresponderTimebasedFragment>
    {


        @Override
        public Step1AutoresponderTimebasedFragment build() {
            // Always creates this subclass so that the injection and binding above take place,
            // even though the declared return type is the base class.
            Step1AutoresponderTimebasedFragment_ fragment_ = new Step1AutoresponderTimebasedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Step1AutoresponderTimebasedFragment_.FragmentBuilder_ fromSummary(boolean fromSummary) {
            args.putBoolean(FROM_SUMMARY_ARG, fromSummary);
            return this;
        }

        public Step1AutoresponderTimebasedFragment_.FragmentBuilder_ previousViewRect(Rect previousViewRect) {
            args.putParcelable(PREVIOUS_VIEW_RECT_ARG, previousViewRect);
            return this;
        }

        public Step1AutoresponderTimebasedFragment_.FragmentBuilder_ sendSettingsChanged(boolean sendSettingsChanged) {
            args.putBoolean(SEND_SETTINGS_CHANGED_ARG, sendSettingsChanged);
            return this;
        }

    }
}
