/*
 * Concrete subclass of the from-field fragment that carries out the wiring its annotations
 * declare. onCreate fills the base helpers and the beans, reads the message argument and restores
 * selectedFromField. After the view is created, it binds fromSpinner and calls initData. Binding
 * goes through an OnViewChangedNotifier that is installed only for the duration of onCreate, which
 * registers this instance as its listener. FragmentBuilder_ creates instances carrying the message
 * argument.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.FromField;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.FromFieldManager_;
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

public final class Step1NewsletterInternalFromFieldFragment_
    extends Step1NewsletterInternalFromFieldFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean holder storage keyed by class, filled only through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    public final static String MESSAGE_ARG = "message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this fragment's notifier in place so the listener registration inside init_ reaches
        // it, then restores the previous one. Because init_ precedes super.onCreate, the injected
        // fields are set before the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no view exists, including after onDestroyView. The unchecked cast
        // leaves type mismatches to surface at the caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is preferred when present; otherwise the annotated layout is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_step1_newsletter_header_from_field, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the spinner with the destroyed view. onViewChanged rebinds it on the next view
        // creation.
        fromSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registers on the notifier that onCreate has just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The message argument is read before initData can run, since initData uses it to decide
        // whether to request the newsletter.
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
        fromFieldManager = FromFieldManager_.getInstance_(getActivity());
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
        // Restores selectedFromField last. It stays null when there is no saved state.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the base class has handled the view, leading to binding and
        // initData.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Step1NewsletterInternalFromFieldFragment_.FragmentBuilder_ builder() {
        return new Step1NewsletterInternalFromFieldFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class not previously stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // fromSpinner must be bound before initData, because both the observer update and the
        // newsletter callback use it.
        fromSpinner = ((Spinner) hasViews.internalFindViewById(R.id.compose_email_from));
        invokeOnTransitionEnd();
        initData();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(MESSAGE_ARG)) {
                message = ((Newsletter) args.getSerializable(MESSAGE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that restoreSavedInstanceState_ reads. putSerializable accepting the
        // value means FromField is Serializable.
        outState.putSerializable("selectedFromField", selectedFromField);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh creation with nothing to restore.
        if (savedInstanceState == null) {
            return ;
        }
        selectedFromField = ((FromField) savedInstanceState.getSerializable("selectedFromField"));
    }

    /**
     * build returns the concrete subclass, so instances made here always get the injection and
     * state handling. args supplies the fragment arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<Step1NewsletterInternalFromFieldFragment_.FragmentBuilder_, Step1NewsletterInternalFromFieldFragment>
    {


        @Override
        public Step1NewsletterInternalFromFieldFragment build() {
            Step1NewsletterInternalFromFieldFragment_ fragment_ = new Step1NewsletterInternalFromFieldFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Step1NewsletterInternalFromFieldFragment_.FragmentBuilder_ message(Newsletter message) {
            // Written under MESSAGE_ARG, the key injectFragmentArguments_ looks for.
            args.putSerializable(Step1NewsletterInternalFromFieldFragment_.MESSAGE_ARG, message);
            return this;
        }

    }

}
