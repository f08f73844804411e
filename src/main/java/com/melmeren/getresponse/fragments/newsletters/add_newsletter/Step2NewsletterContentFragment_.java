/*
 * Subclass that supplies the runtime wiring for Step2NewsletterContentFragment. onCreate injects
 * settings, singletons and arguments before the base onCreate runs. onViewCreated fires
 * onViewChanged, which looks up each view by id, hooks the retry view to loadPreview, and only
 * then calls start. onDestroyView drops all view references. The nested builder stores contactsIds
 * and correction as arguments that injectFragmentArguments_ reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.github.kubatatami.richedittext.RichEditText;
import com.github.kubatatami.richedittext.views.DefaultPanelView;
import com.google.android.material.textfield.TextInputLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.NewslettersManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.editor.ComposeEmailFontPanel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ConstantConditions")
@GA("Message Create Content")
@Subtitle(R.string.compose_email)
public final class Step2NewsletterContentFragment_ extends Step2NewsletterContentFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by the builder's setters and injectFragmentArguments_.
     */
    public final static String CONTACTS_IDS_ARG = "contactsIds";
    public final static String CORRECTION_ARG = "correction";
    /**
     * Root view used by internalFindViewById; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans registered through putBean; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so the listener registration
        // inside it attaches here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view field stays null from here until the next onViewChanged, so nothing holds the
        // destroyed view hierarchy.
        contentView_ = null;
        panelView = null;
        fontPanel = null;
        messageViewLayout = null;
        messageView = null;
        previewView = null;
        progressView = null;
        tryAgainView = null;
    }

    /**
     * The listener is registered and the arguments are read before the singletons are fetched;
     * setHasOptionsMenu makes onCreateOptionsMenu run.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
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
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated triggers onViewChanged with this fragment as the
        // view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "unused"
    })
    public <T> T getBean(Class<T> interfaze) {
        return (T) beans_.get(interfaze);
    }

    @Override
    public <T> void putBean(Class<T> interfaze, T bean) {
        beans_.put(interfaze, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        panelView = (DefaultPanelView) hasViews.internalFindViewById(R.id.compose_email_message_panel);
        fontPanel = (ComposeEmailFontPanel) hasViews.internalFindViewById(R.id.compose_email_font_panel);
        messageViewLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.compose_email_message_layout);
        messageView = (RichEditText) hasViews.internalFindViewById(R.id.compose_email_message);
        previewView = (ImageView) hasViews.internalFindViewById(R.id.compose_email_message_preview);
        progressView = (ContentLoadingProgressBar) hasViews.internalFindViewById(R.id.compose_email_progress);
        tryAgainView = hasViews.internalFindViewById(R.id.compose_email_try_again);
        // The retry listener is attached only when the view is found; tapping it runs loadPreview
        // again.
        if (tryAgainView != null) {
            tryAgainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step2NewsletterContentFragment_.this.loadPreview();
                }
            });
        }
        // start() comes last because it uses messageView and the other views assigned just above.
        invokeOnTransitionEnd();
        initPanel();
        start();
    }

    /**
     * Missing keys keep the field defaults, so contactsIds stays null and correction stays false.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CONTACTS_IDS_ARG)) {
                contactsIds = ((HashSet<String> ) args_.getSerializable(CONTACTS_IDS_ARG));
            }
            if (args_.containsKey(CORRECTION_ARG)) {
                correction = args_.getBoolean(CORRECTION_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated before the base call, so the base class sees these items.
        inflater.inflate(R.menu.add_newsletter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Chainable setters fill args, and build() returns a new instance carrying them.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Step2NewsletterContentFragment> {

        public Step2NewsletterContentFragment build() {
            Step2NewsletterContentFragment_ fragment_ = new Step2NewsletterContentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ contactsIds(HashSet<String> contactsIds) {
            args.putSerializable(CONTACTS_IDS_ARG, contactsIds);
            return this;
        }

        public FragmentBuilder_ correction(boolean correction) {
            args.putBoolean(CORRECTION_ARG, correction);
            return this;
        }

    }

}
