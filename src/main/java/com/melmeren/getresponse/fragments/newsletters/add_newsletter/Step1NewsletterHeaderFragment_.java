/*
 * Prepares and wires Step1NewsletterHeaderFragment. onCreate installs this fragment's own view
 * notifier, then init_ builds settings, fetches shared singletons, reads the arguments and
 * restores saved state. onCreateView keeps the root view, and onViewCreated triggers
 * onViewChanged. That method looks up the views by id, watches the subject for edits, and calls
 * invokeOnTransitionEnd, initPanel, makeAnimation and start in that order. FragmentBuilder_ packs
 * the newsletter, correction flag, contact ids and reveal rectangle into the argument Bundle.
 * onDestroyView clears every view reference, and onSaveInstanceState keeps the newsletter across
 * recreation.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Title(R.string.new_message)
@Subtitle(R.string.compose_email)
@GA("Message Create")
public final class Step1NewsletterHeaderFragment_
    extends Step1NewsletterHeaderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_, so both sides must
     * use the same strings.
     */
    public static final String MESSAGE_ARG = "message";
    public static final String CORRECTION_ARG = "correction";
    public static final String CONTACTS_IDS_ARG = "contactsIds";
    public static final String PREVIOUS_VIEW_RECT_ARG = "previousViewRect";
    /**
     * Per-fragment notifier; onViewCreated uses it to start view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Per-fragment storage keyed by class for getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration done inside init_ land on this fragment's notifier; the
        // previous notifier is put back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so fields, arguments and singletons are set before the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view hierarchy from being held;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        panelView = null;
        fontPanel = null;
        subjectLayout = null;
        nameView = null;
        subjectView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before saved state, so a saved message overrides the one passed as an
        // argument.
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        // Unlike most of the singletons, these lookups also receive this fragment.
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered with this notifier, including this
        // fragment, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Step1NewsletterHeaderFragment_.FragmentBuilder_ builder() {
        return new Step1NewsletterHeaderFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is not in the inflated layout.
        panelView = hasViews.internalFindViewById(R.id.compose_email_message_panel);
        fontPanel = hasViews.internalFindViewById(R.id.compose_email_font_panel);
        subjectLayout = hasViews.internalFindViewById(R.id.compose_email_subject_layout);
        nameView = hasViews.internalFindViewById(R.id.compose_email_name);
        subjectView = hasViews.internalFindViewById(R.id.compose_email_subject);
        {
            // Every change to the subject, including the setText in preFillFields, calls
            // subjectTextChange and so re-evaluates whether Next is allowed.
            View view = hasViews.internalFindViewById(R.id.compose_email_subject);
            if (view!= null) {
                TextView textView = ((TextView) view);
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int beforeTextLength, int afterTextLength) {
                        subjectTextChange();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
        // start runs last because it uses nameView and subjectView, which are bound just above.
        invokeOnTransitionEnd();
        initPanel();
        makeAnimation();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only keys present are read; absent ones leave the defaults of null or false.
            if (args.containsKey(MESSAGE_ARG)) {
                message = ((Newsletter) args.getSerializable(MESSAGE_ARG));
            }
            if (args.containsKey(CORRECTION_ARG)) {
                correction = args.getBoolean(CORRECTION_ARG);
            }
            if (args.containsKey(CONTACTS_IDS_ARG)) {
                contactsIds = ((HashSet<String> ) args.getSerializable(CONTACTS_IDS_ARG));
            }
            if (args.containsKey(PREVIOUS_VIEW_RECT_ARG)) {
                previousViewRect = ((Rect) args.getParcelable(PREVIOUS_VIEW_RECT_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.add_newsletter, menu);
        // The add_newsletter menu is inflated before the parent adds its items.
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the newsletter is saved; correction, contactsIds and previousViewRect are read
        // again from the arguments on recreation. The literal key matches MESSAGE_ARG.
        bundle.putSerializable("message", message);
    }

    private void restoreSavedInstanceState_(Bundle saved) {
        // A null Bundle on first creation leaves the argument values in place.
        if (saved == null) {
            return;
        }
        message = ((Newsletter) saved.getSerializable("message"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Step1NewsletterHeaderFragment_.FragmentBuilder_, Step1NewsletterHeaderFragment>
    {


        /**
         * Returns the fragment with every argument set so far; each setter returns this so calls
         * can be chained.
         */
        @Override
        public Step1NewsletterHeaderFragment build() {
            Step1NewsletterHeaderFragment_ fragment_ = new Step1NewsletterHeaderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Step1NewsletterHeaderFragment_.FragmentBuilder_ message(Newsletter message) {
            args.putSerializable(MESSAGE_ARG, message);
            return this;
        }

        public Step1NewsletterHeaderFragment_.FragmentBuilder_ correction(boolean correction) {
            args.putBoolean(CORRECTION_ARG, correction);
            return this;
        }

        public Step1NewsletterHeaderFragment_.FragmentBuilder_ contactsIds(HashSet<String> contactsIds) {
            args.putSerializable(CONTACTS_IDS_ARG, contactsIds);
            return this;
        }

        public Step1NewsletterHeaderFragment_.FragmentBuilder_ previousViewRect(Rect previousViewRect) {
            args.putParcelable(PREVIOUS_VIEW_RECT_ARG, previousViewRect);
            return this;
        }

    }

}
