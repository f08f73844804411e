/*
 * Restores the progress dialog's request id, callback parameter and indeterminate flag from its
 * argument bundle before super.onCreate, so onCreateDialog picks the spinner or the bar from the
 * right flag. The builder writes each value under its key constant, and build attaches the bundle
 * to a new instance. progress is not an argument, so it starts at 0 and changes only through
 * setProgress.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the request id, the parameter and the indeterminate flag from its arguments. It has no layout of its own.
 */
public final class ProgressDialogFragment_
    extends ProgressDialogFragment
    implements BeanHolder, HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Shared by the builder setters and injectFragmentArguments_; each pair must use the same
     * constant.
     */
    public final static String REQUEST_ID_ARG = "requestId";
    public final static String PARAM_ARG = "param";
    public final static String INDETERMINATE_ARG = "indeterminate";
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current during init_ and super.onCreate, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view yet, or it has been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No layout of its own; the dialog comes from onCreateDialog.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are the only thing injected; the fragment binds no views.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the superclass has handled the view; no listener is registered, so
        // nothing is bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProgressDialogFragment_.FragmentBuilder_ builder() {
        return new ProgressDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(final Class<T> beanClass) {
        // Null when nothing is stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Missing arguments keep the field defaults.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no bundle, requestId stays 0, param stays null and the dialog stays indeterminate.
        if (args!= null) {
            if (args.containsKey(REQUEST_ID_ARG)) {
                requestId = args.getInt(REQUEST_ID_ARG);
            }
            if (args.containsKey(PARAM_ARG)) {
                // Returns whatever Serializable the builder stored, or null if null was stored.
                param = args.getSerializable(PARAM_ARG);
            }
            if (args.containsKey(INDETERMINATE_ARG)) {
                // Leaving this key out keeps the spinner default of true; indeterminate(false)
                // gives the 0-100 bar instead.
                indeterminate = args.getBoolean(INDETERMINATE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProgressDialogFragment_.FragmentBuilder_, ProgressDialogFragment>
    {


        @Override
        public ProgressDialogFragment build() {
            // Builds the injecting subclass, so the arguments are read back in onCreate.
            ProgressDialogFragment_ fragment_ = new ProgressDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProgressDialogFragment_.FragmentBuilder_ requestId(int requestId) {
            args.putInt(REQUEST_ID_ARG, requestId);
            return this;
        }

        /**
         * The parameter is stored under PARAM_ARG and read back unchanged in type.
         */
        public ProgressDialogFragment_.FragmentBuilder_ param(Serializable param) {
            args.putSerializable(PARAM_ARG, param);
            return this;
        }

        public ProgressDialogFragment_.FragmentBuilder_ indeterminate(boolean indeterminate) {
            args.putBoolean(INDETERMINATE_ARG, indeterminate);
            return this;
        }

    }

}
