/*
 * Concrete subclass of the summary fragment that does its wiring. onCreate calls init_ to inject
 * settings, managers and the gaDimension argument. onViewCreated then triggers onViewChanged,
 * which looks up each view by id, attaches click listeners to the handlers of the base class and
 * finally calls start(). onDestroyView clears every view reference, so the base class's null check
 * on fromNameView stops start() from running against released views. FragmentBuilder_ creates
 * instances and stores the analytics map as a serializable argument, which
 * injectFragmentArguments_ reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.ContactsManager_;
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Message Summary")
@Subtitle(R.string.any_final_changes)
@Title(R.string.new_message)
public final class Step5NewsletterSummaryFragment_ extends Step5NewsletterSummaryFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.gaDimension and injectFragmentArguments_; both must
     * use the same value.
     */
    public static final String GA_DIMENSION_ARG = "gaDimension";

    /**
     * Root view returned by onCreateView and searched by internalFindViewById; it is null before
     * the view exists and after onDestroyView.
     */
    private View contentView_;

    /**
     * Collects the listeners registered during init_ and is told once the view exists, which leads
     * to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Instances keyed by class; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is the current one, so
        // registerOnViewChangedListener(this) registers on onViewChangedNotifier_. The previous
        // notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so injected managers and gaDimension are already available
        // to the base class's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view. The cast is unchecked, so a wrong view type fails
        // only where the caller assigns the result.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so that internalFindViewById can search the inflated layout in onViewChanged.
        contentView_ = view;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the views lets start() and onHiddenChanged detect, through fromNameView, that
        // no view is present.
        subjectView = null;
        contentView_ = null;
        fromNameView = null;
        fromEmailView = null;
        contactsCountView = null;
        campaignCountView = null;
        messageView = null;
        messagePreview = null;
        messageTickView = null;
        messageContainer = null;
        toContainer = null;
        toBackView = null;
        perfectTimingSwitch = null;
        perfectTimingText = null;
    }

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
        contactsManager = ContactsManager_.getInstance_(getActivity());
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
        // Without this call onCreateOptionsMenu would not be called, menuSchedule would stay
        // unset, and onPrepareOptionsMenu would fail.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the view already exists. This is the call that binds views and
        // runs start().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Step5NewsletterSummaryFragment_.FragmentBuilder_ builder() {
        return new Step5NewsletterSummaryFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @SuppressWarnings("unchecked")

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the id is absent from the layout. Fields are then left null,
        // and the listeners below are attached only to views that were found.
        fromNameView = hasViews.internalFindViewById(R.id.summary_from_name);
        fromEmailView = hasViews.internalFindViewById(R.id.summary_from_email);
        contactsCountView = hasViews.internalFindViewById(R.id.summary_to_contacts_count);
        campaignCountView = hasViews.internalFindViewById(R.id.summary_to_campaign_count);
        subjectView = hasViews.internalFindViewById(R.id.summary_subject_text);
        messageView = hasViews.internalFindViewById(R.id.summary_message_text);
        messagePreview = hasViews.internalFindViewById(R.id.summary_message_preview);
        messageTickView = hasViews.internalFindViewById(R.id.summary_message_tick_view);
        messageContainer = hasViews.internalFindViewById(R.id.summary_message_container);
        toContainer = hasViews.internalFindViewById(R.id.summary_to_container);
        toBackView = hasViews.internalFindViewById(R.id.summary_to_back);
        perfectTimingSwitch = (androidx.appcompat.widget.SwitchCompat) hasViews.internalFindViewById(R.id.summary_perfect_timing_switch);
        perfectTimingText = (TextView) hasViews.internalFindViewById(R.id.summary_perfect_timing_text);
        View view_from_container = hasViews.internalFindViewById(R.id.summary_from_container);
        View view_subject_container = hasViews.internalFindViewById(R.id.summary_subject_container);
        View view_message_container = hasViews.internalFindViewById(R.id.summary_message_container);
        View view_message_text = hasViews.internalFindViewById(R.id.summary_message_text);
        View view_summary_send_button = hasViews.internalFindViewById(R.id.summary_send_button);
        View view_perfect_timing_about = hasViews.internalFindViewById(R.id.summary_perfect_timing_about);
        if (view_from_container != null) {
            view_from_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.fromClicked();
                }
            }
            );
        }
        // Both the message container and the message text open the content step, so taps on the
        // rich text are not swallowed by it.
        if (view_message_container != null) {
            view_message_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.messageClicked();
                }
            }
            );
        }
        if (view_message_text != null) {
            view_message_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.messageClicked();
                }
            }
            );
        }
        if (view_subject_container != null) {
            view_subject_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.subjectClicked();
                }
            }
            );
        }
        if (view_summary_send_button != null) {
            view_summary_send_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.sendClicked();
                }
            }
            );
        }
        if (view_perfect_timing_about != null) {
            view_perfect_timing_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.showAboutDialog();
                }
            }
            );
        }
        // Uses the bound field rather than a local lookup; a tap still does nothing unless
        // toClicked finds that going back is allowed.
        if (toContainer != null) {
            toContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Step5NewsletterSummaryFragment_.this.toClicked();
                }
            }
            );
        }
        invokeOnTransitionEnd();
        // start() must come last: all fields above must be bound, and setOnClickListener makes
        // views clickable, so only a later showThumb call can make the message container
        // unclickable again.
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If there are no arguments or the key is missing, gaDimension stays null, and that null
        // is passed on to the later steps' builders.
        if (args != null) {
            if (args.containsKey(Step5NewsletterSummaryFragment_.GA_DIMENSION_ARG)) {
                gaDimension = ((HashMap<Integer, String>) args.getSerializable(Step5NewsletterSummaryFragment_.GA_DIMENSION_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.add_newsletter_summary, menu);
        // Stored so that onPrepareOptionsMenu can hide the item. findItem returns null if the menu
        // resource lacks that id.
        menuSchedule = menu.findItem(R.id.menu_button_scheduled);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the schedule item is handled here; every other item goes to the superclass.
        switch(item.getItemId()) {
            case R.id.menu_button_scheduled:
                scheduleClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<Step5NewsletterSummaryFragment_.FragmentBuilder_, Step5NewsletterSummaryFragment> {

        @Override
        public Step5NewsletterSummaryFragment build() {
            // Returns the subclass with all its wiring, typed as the base fragment. The bundle
            // filled by the setter methods becomes its arguments.
            Step5NewsletterSummaryFragment_ fragment_ = new Step5NewsletterSummaryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Step5NewsletterSummaryFragment_.FragmentBuilder_ gaDimension(HashMap<Integer, String> gaDimension) {
            // HashMap is Serializable, so the whole map is stored and later restored under
            // GA_DIMENSION_ARG.
            args.putSerializable(Step5NewsletterSummaryFragment_.GA_DIMENSION_ARG, gaDimension);
            return this;
        }
    }
}
