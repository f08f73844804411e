/*
 * Concrete form of the message-choice step that is built and shown. It injects its dependencies
 * and reads the fromSummary argument in onCreate, then binds its views once the view exists.
 * onViewChanged binds the thumbnail, background and prompt views and attaches two click listeners:
 * the background opens the message chooser and the create view starts a new message. It then calls
 * init to show any message already selected. The nested builder stores fromSummary in the
 * arguments Bundle.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.autoresponders.AutoresponderEditBean_;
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
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@GA("Autoresponder Message")
@Subtitle(0)
@SuppressWarnings("unused")
public final class Step2AutoresponderChooseNewsletterFragment_
    extends Step2AutoresponderChooseNewsletterFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key used by both the builder and injectFragmentArguments_.
     */
    public final static String FROM_SUMMARY_ARG = "fromSummary";
    private View contentView_;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's while init_ registers the view
        // listener, then the previous one is restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields and arguments are filled before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no view exists, so lookups then yield null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared so the destroyed view is not kept alive by the fragment.
        super.onDestroyView();
        this.contentView_ = null;
        thumbnailView = null;
        backgroundView = null;
        chooseTextView = null;
    }

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static Step2AutoresponderChooseNewsletterFragment_.FragmentBuilder_ builder() {
        return new Step2AutoresponderChooseNewsletterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that the root view can be searched.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Per-fragment bean store keyed by class; getBean returns null for an absent class.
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
        thumbnailView = ((ImageView) hasViews.internalFindViewById(R.id.step3_choose_newsletter_thumbnail));
        backgroundView = ((View) hasViews.internalFindViewById(R.id.step3_choose_newsletter_choose_message));
        chooseTextView = ((View) hasViews.internalFindViewById(R.id.step3_choose_newsletter_text));
        View view_step3_choose_newsletter_create_new_message = ((View) hasViews.internalFindViewById(R.id.step3_choose_newsletter_create_new_message));
        // A missing view simply gets no listener instead of causing a crash.
        if (backgroundView!= null) {
            backgroundView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseMessageClick();
                }

            }

);
        }
        // The create-new-message view is only used for its click, so it is kept in a local
        // variable rather than a field.
        if (view_step3_choose_newsletter_create_new_message!= null) {
            view_step3_choose_newsletter_create_new_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    createMessageClick();
                }

            }

);
        }
        invokeOnTransitionEnd();
        // init runs after binding because it writes to the thumbnail, prompt and background views.
        init();
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets fromSummary, which getNext later reads.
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
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
        // Required for onCreateOptionsMenu to be called and the next button wired.
        setHasOptionsMenu(true);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(FROM_SUMMARY_ARG)) {
                fromSummary = args.getBoolean(FROM_SUMMARY_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu_, MenuInflater menuInflater_) {
        // Inflating before super lets CommonFragment find menu_button_next.
        menuInflater_.inflate(R.menu.add_newsletter, menu_);
        super.onCreateOptionsMenu(menu_, menuInflater_);
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<Step2AutoresponderChooseNewsletterFragment_.FragmentBuilder_, Step2AutoresponderChooseNewsletterFragment>
    {


        @Override
        public Step2AutoresponderChooseNewsletterFragment build() {
            // The declared return type is the base class, but this subclass is what gets built, so
            // injection and binding happen.
            Step2AutoresponderChooseNewsletterFragment_ fragment_ = new Step2AutoresponderChooseNewsletterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Step2AutoresponderChooseNewsletterFragment_.FragmentBuilder_ fromSummary(boolean fromSummary) {
            args.putBoolean(FROM_SUMMARY_ARG, fromSummary);
            return this;
        }

    }
}
