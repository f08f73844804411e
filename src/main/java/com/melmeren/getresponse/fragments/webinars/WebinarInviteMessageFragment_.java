/*
 * Subclass of the webinar invite fragment that fills its dependencies, reads the message id
 * argument, inflates a default layout and binds views once they exist. During onCreate it
 * registers itself on its own view-change notifier and fills the inherited fields. When
 * onViewCreated fires that notifier, onViewChanged looks up every view through
 * internalFindViewById, wires the details button and then calls the superclass setup hooks.
 * onDestroyView drops the root view and the bound view references. The nested builder is the way
 * to create an instance with its arguments attached.
 */
package com.melmeren.getresponse.fragments.webinars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NewsletterImageView;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.StatsFullView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebinarInviteMessageFragment_ extends WebinarInviteMessageFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String MESSAGE_ID_ARG = "messageId";
    /**
     * Holds the listeners registered while init_ runs, so they are called only when this
     * fragment's view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so each class maps to at most one
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Root view used for all lookups; it is non-null only between onCreateView and onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in this fragment's notifier makes the registration inside init_ land here; the
        // previous notifier is restored afterwards, so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // Runs after init_, so the superclass onCreate already sees injected fields and the
        // message id.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so onViewChanged would
        // then bind null views.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View resultView = super.onCreateView(inflater, container, bundle);
        // The superclass may supply its own view; only when it returns null is the default
        // invite-message layout inflated, not attached to the container.
        if (resultView == null) {
            resultView = inflater.inflate(R.layout.item_webinar_invite_message, container, false);
        }
        contentView_ = resultView;
        return resultView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view and the bound views keeps a destroyed view tree from being held
        // after the view is gone; they are bound again on the next onViewCreated.
        contentView_ = null;
        variantName = null;
        testDescription = null;
        imageView = null;
        splitTestPopupMenu = null;
        statsFullView = null;
        showDetailsButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedSettings = new SharedSettings_(getActivity());
        // Registers on the notifier swapped in by onCreate, so onViewChanged is triggered by
        // onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the services are obtained and before the superclass onCreate.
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
        settings = new Settings_(getActivity());
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass has handled the new view, which is when the
        // lookups in internalFindViewById can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        variantName = (TextView) hasViews.internalFindViewById(R.id.variant_name);
        testDescription = (TextView) hasViews.internalFindViewById(R.id.test_description);
        imageView = (NewsletterImageView) hasViews.internalFindViewById(R.id.imageView);
        splitTestPopupMenu = (ImageView) hasViews.internalFindViewById(R.id.messages_popup_menu_for_section);
        statsFullView = (StatsFullView) hasViews.internalFindViewById(R.id.stats_full_view);
        showDetailsButton = (TextView) hasViews.internalFindViewById(R.id.show_details_btn);
        // The button may be missing from the layout, in which case no click handler is attached.
        if (showDetailsButton != null) {
            showDetailsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickShowDetails();
                }
            });
        }
        // Views are bound before these hooks run, so both can rely on the bound fields, which may
        // still be null if the layout lacks an id.
        invokeOnTransitionEnd();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // If the key is absent, messageId keeps whatever value it already had.
            if (args.containsKey(MESSAGE_ID_ARG)) {
                messageId = args.getString(MESSAGE_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebinarInviteMessageFragment> {

        @Override
        public WebinarInviteMessageFragment build() {
            WebinarInviteMessageFragment_ fragment_ = new WebinarInviteMessageFragment_();
            // The builder's collected arguments become the fragment arguments and are read back in
            // injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ messageId(String messageId) {
            args.putString(MESSAGE_ID_ARG, messageId);
            return this;
        }
    }
}
