/*
 * Concrete AttributionsFragment that fills in the base fragment's dependencies, supplies its
 * layout and binds its recycler view before start runs. onCreate swaps in this instance's
 * OnViewChangedNotifier while init_ registers the fragment as a listener on it. onViewCreated then
 * fires that notifier, which calls onViewChanged. That method binds the view, calls
 * invokeOnTransitionEnd and then start. onDestroyView clears the view references, and the next
 * onViewChanged binds them again. Instances come from builder(), which returns this subclass typed
 * as AttributionsFragment.
 */
package com.melmeren.getresponse.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Attributions")
@Title(R.string.attributions)
public final class AttributionsFragment_
    extends AttributionsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its listener after init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Per-instance store behind getBean and putBean, keyed by class, with one value per key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces, so the previous one can be put back
        // once super.onCreate finishes. Only init_'s registration targets this instance's
        // notifier.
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
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it provides one. Only when it returns null is
        // fragment_attributions inflated here, with attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_attributions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, and then the references to the destroyed hierarchy are dropped.
        super.onDestroyView();
        contentView_ = null;
        attributionsRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Fills fields declared in the base fragment. Several getInstance_ calls also take this
        // fragment as their second argument.
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Fired after super.onViewCreated, so contentView_ is already set and internalFindViewById
        // can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AttributionsFragment_.FragmentBuilder_ builder() {
        return new AttributionsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a key with no stored value returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding comes first because start dereferences attributionsRecyclerView.
        attributionsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.attributions_recycler_view));
        invokeOnTransitionEnd();
        start();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AttributionsFragment>
    {


        @Override
        public AttributionsFragment build() {
            // Builds the subclass rather than the base so that injection and view binding take
            // place. The arguments collected by the builder become the fragment's arguments.
            AttributionsFragment_ fragment_ = new AttributionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
