/*
 * Prepares SplitTestDetailsHeaderFragment at run time: onCreate injects shared settings,
 * singletons and the splitTest argument, and once the view exists onViewChanged binds the preview
 * ImageView and calls invokeOnTransitionEnd. The view comes from the base class or, if that
 * returns none, from a fallback layout. An OnViewChangedNotifier is swapped in during onCreate so
 * the listener registration reaches this fragment's own notifier. The builder stores the split
 * test under the splitTest key that injectFragmentArguments_ reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.utils.SharedSettings_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitTestDetailsHeaderFragment_
    extends SplitTestDetailsHeaderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Matches the literal key used by the builder and by the argument reader.
     */
    public static final String SPLIT_TEST_ARG = "splitTest";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-class bean store; an unknown class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>,Object>();

    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the duration of onCreate, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null when no view exists yet or it was already destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback inflation when the base class creates no view, so the preview ImageView can
        // still be found.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_landing_pages_header_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the only bound view so the destroyed hierarchy is not held.
        previewView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new com.melmeren.getresponse.data.settings.Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The split test is taken from the arguments on every creation, including recreation.
        injectFragmentArguments_();
        app = com.melmeren.getresponse.GrApp_.getInstance();
        permissionManager = com.melmeren.getresponse.managers.PermissionManager_.getInstance_(getActivity());
        data = com.melmeren.getresponse.data.DataContainer_.getInstance_(getActivity());
        downloadManager = com.melmeren.getresponse.managers.DownloadManager_.getInstance_(getActivity());
        connection = com.melmeren.getresponse.connection.Connection_.getInstance_(getActivity());
        numberFormat = com.melmeren.getresponse.views.NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = com.melmeren.getresponse.managers.ImageManager_.getInstance_(getActivity());
        dateTimeUtils = com.melmeren.getresponse.utils.data.DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = com.melmeren.getresponse.utils.android.ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = com.melmeren.getresponse.utils.ga.AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SplitTestDetailsHeaderFragment_.FragmentBuilder_ builder() {
        return new SplitTestDetailsHeaderFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the ImageView that getPreviewImageView hands to the base class.
        previewView = ((ImageView) hasViews.internalFindViewById(R.id.landing_pages_details_preview));
        invokeOnTransitionEnd();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("splitTest")) {
                splitTest = ((SplitTest) args.getSerializable("splitTest"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SplitTestDetailsHeaderFragment_.FragmentBuilder_, SplitTestDetailsHeaderFragment>
    {


        @Override
        public SplitTestDetailsHeaderFragment build() {
            SplitTestDetailsHeaderFragment_ fragment_ = new SplitTestDetailsHeaderFragment_();
            // Arguments travel with the fragment, so the split test survives recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SplitTestDetailsHeaderFragment_.FragmentBuilder_ splitTest(SplitTest splitTest) {
            // Stored as Serializable under the splitTest key.
            args.putSerializable("splitTest", splitTest);
            return this;
        }

    }

}
