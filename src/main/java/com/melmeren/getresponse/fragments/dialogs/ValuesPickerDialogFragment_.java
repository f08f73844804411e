/*
 * Fills the multi-choice picker's values, title and checked texts from the fragment arguments
 * during onCreate, ahead of the superclass and so ahead of onCreateDialog. FragmentBuilder_ puts
 * each setting into the argument bundle under the key that injectFragmentArguments_ reads back,
 * and build() gives that bundle to a new instance. The request code is not an argument here, so
 * the superclass takes it from setTargetFragment. contentView_ holds the view between onCreateView
 * and onDestroyView for internalFindViewById, and beans_ stores objects by class.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the picker's values, title and checked values from its arguments. It has
 * no layout of its own.
 */
public final class ValuesPickerDialogFragment_
    extends ValuesPickerDialogFragment
    implements BeanHolder, HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The builder and injectFragmentArguments_ must agree on each of these names.
     */
    public final static String VALUES_ARG = "values";
    public final static String TITLE_ARG = "title";
    public final static String CURRENTS_ARG = "currents";
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during init_ and the superclass's onCreate, and
        // the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // contentView_ is null before onCreateView and after onDestroyView, so lookups then
            // return null.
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

    public static ValuesPickerDialogFragment_.FragmentBuilder_ builder() {
        return new ValuesPickerDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(final Class<T> beanClass) {
        // Gives null for a class never put, and the cast is not checked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Missing arguments keep the field defaults (no values, no title, nothing checked).
     */
    @SuppressWarnings("unchecked")
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(VALUES_ARG)) {
                // The list is read as a whole, and its elements become the entries in the same
                // order.
                values = ((ArrayList<? extends Serializable>) args.getSerializable(VALUES_ARG));
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(CURRENTS_ARG)) {
                // The builder accepts only a HashSet<String>, which matches this cast.
                currents = ((HashSet<String>) args.getSerializable(CURRENTS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ValuesPickerDialogFragment_.FragmentBuilder_, ValuesPickerDialogFragment>
    {


        @Override
        public ValuesPickerDialogFragment build() {
            ValuesPickerDialogFragment_ fragment_ = new ValuesPickerDialogFragment_();
            // The arguments stay with the fragment and are injected again when it is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ValuesPickerDialogFragment_.FragmentBuilder_ values(ArrayList<? extends Serializable> values) {
            args.putSerializable(VALUES_ARG, values);
            return this;
        }

        public ValuesPickerDialogFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ValuesPickerDialogFragment_.FragmentBuilder_ currents(HashSet<String> currents) {
            // Entries are checked by text, so these strings must equal the String.valueOf forms of
            // the values.
            args.putSerializable(CURRENTS_ARG, currents);
            return this;
        }

    }

}
