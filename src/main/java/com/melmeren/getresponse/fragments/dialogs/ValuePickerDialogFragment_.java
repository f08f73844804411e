/*
 * Fills the single-choice picker's values, title, checked text, request code and cancelable flag
 * from the fragment arguments during onCreate, before the superclass and so before onCreateDialog
 * reads them. FragmentBuilder_ stores each setting under the key that injectFragmentArguments_
 * reads back, and build() attaches that bundle to a new instance. While the view exists, it is
 * kept in contentView_ for internalFindViewById, and beans_ holds objects by class for getBean and
 * putBean.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the picker's values, title, current value, request code and cancelable
 * flag from its arguments. It has no layout of its own.
 */
public final class ValuePickerDialogFragment_
    extends ValuePickerDialogFragment
    implements BeanHolder, HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by the builder and injectFragmentArguments_, and both sides must use
     * the same name for a value to arrive.
     */
    public final static String VALUES_ARG = "values";
    public final static String TITLE_ARG = "title";
    public final static String CURRENT_ARG = "current";
    public final static String REQUEST_CODE_ARG = "requestCode";
    public final static String CANCELABLE_ARG = "cancelable";
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replaced notifier is restored once init_ and the superclass's onCreate are done, so
        // this fragment's notifier is current only for that span.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null outside the span from onCreateView to onDestroyView, so lookups
        // then return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No layout of its own; the list comes from onCreateDialog.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass so the fragment does not keep the old view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ValuePickerDialogFragment_.FragmentBuilder_ builder() {
        return new ValuePickerDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(final Class<T> beanClass) {
        // Gives null for a class never put, and putBean replaces an earlier bean of the same
        // class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Missing arguments keep the field defaults (no title, nothing checked, request code 0,
     * cancelable).
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(VALUES_ARG)) {
                // When absent, values stays null and onCreateDialog shows an empty list.
                values = ((ArrayList<?>) args.getSerializable(VALUES_ARG));
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(CURRENT_ARG)) {
                // Compared with each entry's text, so a value 5 is checked only when current is
                // "5".
                current = args.getString(CURRENT_ARG);
            }
            if (args.containsKey(REQUEST_CODE_ARG)) {
                // For example, requestCode(0) with setTargetFragment(f, 7) reports 7, while
                // requestCode(3) reports 3 whatever the target code.
                requestCode = args.getInt(REQUEST_CODE_ARG);
            }
            if (args.containsKey(CANCELABLE_ARG)) {
                // false makes onCreateDialog call setCancelable(false), so a back press or an
                // outside tap does not close the list.
                cancelable = args.getBoolean(CANCELABLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ValuePickerDialogFragment_.FragmentBuilder_, ValuePickerDialogFragment>
    {


        @Override
        public ValuePickerDialogFragment build() {
            ValuePickerDialogFragment_ fragment_ = new ValuePickerDialogFragment_();
            // The arguments travel with the fragment and are injected again when it is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ValuePickerDialogFragment_.FragmentBuilder_ values(ArrayList<?> values) {
            args.putSerializable(VALUES_ARG, values);
            return this;
        }

        public ValuePickerDialogFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ValuePickerDialogFragment_.FragmentBuilder_ current(String current) {
            args.putString(CURRENT_ARG, current);
            return this;
        }

        public ValuePickerDialogFragment_.FragmentBuilder_ requestCode(int requestCode) {
            args.putInt(REQUEST_CODE_ARG, requestCode);
            return this;
        }

        public ValuePickerDialogFragment_.FragmentBuilder_ cancelable(boolean cancelable) {
            args.putBoolean(CANCELABLE_ARG, cancelable);
            return this;
        }

    }

}
