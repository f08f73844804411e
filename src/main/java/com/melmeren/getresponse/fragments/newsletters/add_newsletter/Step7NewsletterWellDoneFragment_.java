/*
 * Sets up the confirmation screen shown after a message is sent, as a subclass of
 * Step7NewsletterWellDoneFragment that the AndroidAnnotations library uses. onCreate fills the
 * injected helpers and reads the two fragment arguments. onCreateView keeps the inflated root so
 * lookups can run against it. Once onViewCreated fires, onViewChanged binds the two text views and
 * the OK button, then calls invokeOnTransitionEnd and start. The nested builder writes the same
 * argument keys that injectFragmentArguments_ later reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalDateTime;

@GA(value = "Message Sent Confirmation")
@Title(value = R.string.new_message)
public final class Step7NewsletterWellDoneFragment_ extends Step7NewsletterWellDoneFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys link FragmentBuilder_ to injectFragmentArguments_. Renaming one side alone would
     * leave its field unset.
     */
    public static final String GA_DIMENSIONS_ARG = "gaDimensions";
    public static final String SCHEDULE_LOCAL_DATE_TIME_ARG = "scheduleLocalDateTime";
    private View contentView_;
    /**
     * This notifier is private to the fragment. onViewCreated fires it so that onViewChanged runs
     * once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans stored through putBean. getBean returns null for a class that was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own while init_ runs. That
        // makes the registerOnViewChangedListener call inside init_ attach to
        // onViewChangedNotifier_. The previous notifier is put back afterwards so that other
        // components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, and after onDestroyView, there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached so that internalFindViewById can search it during onViewChanged.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound text views drops the old view tree, so lookups return
        // null until the view is recreated.
        contentView_ = null;
        additionalInfoView = null;
        scheduleView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registration happens before the arguments are injected and the beans assigned, but the
        // listener only fires later, from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, because internalFindViewById returns null for it.
        additionalInfoView = (TextView) hasViews.internalFindViewById(R.id.well_done_additional_info);
        scheduleView = (TextView) hasViews.internalFindViewById(R.id.well_done_schedule);
        View view_ok = hasViews.internalFindViewById(R.id.well_done_ok);
        // A layout without the OK button simply gets no click handler, instead of failing.
        if (view_ok != null) {
            view_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step7NewsletterWellDoneFragment_.this.okClick();
                }
            });
        }
        // These two calls run after all fields are bound, so they see additionalInfoView,
        // scheduleView and the click handler already in place.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or with a key absent, the matching field keeps whatever value it
        // already held.
        if (args != null) {
            if (args.containsKey(GA_DIMENSIONS_ARG)) {
                // The cast is unchecked. Whatever was stored under the key through the builder is
                // assumed to be a HashMap<Integer, String>.
                gaDimensions = (HashMap<Integer, String>) args.getSerializable(GA_DIMENSIONS_ARG);
            }
            if (args.containsKey(SCHEDULE_LOCAL_DATE_TIME_ARG)) {
                scheduleLocalDateTime = (LocalDateTime) args.getSerializable(SCHEDULE_LOCAL_DATE_TIME_ARG);
            }
        }
    }

    /**
     * Arguments accumulate in the inherited args bundle. For example,
     * builder().gaDimensions(map).scheduleLocalDateTime(time).build() stores both keys before the
     * fragment exists.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Step7NewsletterWellDoneFragment> {

        @Override
        public Step7NewsletterWellDoneFragment build() {
            Step7NewsletterWellDoneFragment_ fragment_ = new Step7NewsletterWellDoneFragment_();
            // The bundle is attached before the fragment is returned, so onCreate can read it
            // through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gaDimensions(HashMap<Integer, String> gaDimensions) {
            args.putSerializable(GA_DIMENSIONS_ARG, gaDimensions);
            return this;
        }

        public FragmentBuilder_ scheduleLocalDateTime(LocalDateTime scheduleLocalDateTime) {
            args.putSerializable(SCHEDULE_LOCAL_DATE_TIME_ARG, scheduleLocalDateTime);
            return this;
        }

    }

}
