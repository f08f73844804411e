/*
 * Fills an OkCancelDialogFragment from its arguments. In onCreate, init_ copies title and
 * requestId before super.onCreate, so both are set before the dialog is built. The superclass
 * supplies the content, and no views or click handlers are bound here. FragmentBuilder_ writes the
 * same two keys that the injection reads.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OkCancelDialogFragment_
    extends OkCancelDialogFragment
    implements BeanHolder, HasViews
{

    /**
     * Holds whatever the superclass returns from onCreateView; nothing is inflated here.
     */
    private View contentView_;
    /**
     * This class registers no listener with this notifier, so firing it in onViewCreated binds
     * nothing.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String REQUEST_ID_ARG = "requestId";
    public final static String TITLE_ARG = "title";
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current during setup and the previous one is
        // restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments are injected before super.onCreate, so title and requestId are ready
        // before the dialog is built.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before the view exists or after it was destroyed.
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
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // No saved state is read; on recreation both fields are filled again from the arguments.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OkCancelDialogFragment_.FragmentBuilder_ builder() {
        return new OkCancelDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(final Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only the keys that are present overwrite a field.
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(REQUEST_ID_ARG)) {
                // A missing key leaves requestId at 0.
                requestId = args.getInt(REQUEST_ID_ARG);
            }
        }
    }

    /**
     * Chains title and requestId into one arguments bundle; build attaches it to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OkCancelDialogFragment_.FragmentBuilder_, OkCancelDialogFragment>
    {


        @Override
        public OkCancelDialogFragment build() {
            OkCancelDialogFragment_ fragment_ = new OkCancelDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OkCancelDialogFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public OkCancelDialogFragment_.FragmentBuilder_ requestId(int requestId) {
            args.putInt(REQUEST_ID_ARG, requestId);
            return this;
        }

    }

}
