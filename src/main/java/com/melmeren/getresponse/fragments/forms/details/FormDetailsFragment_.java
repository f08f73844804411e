/*
 * Wires the form details screen to its dependencies, views and arguments. On creation it reads the
 * serialized form argument and obtains the shared helpers before the base onCreate runs. Once the
 * view exists, onViewCreated triggers view binding, which ends by calling init and start, so the
 * screen fills only after every view field is assigned. onDestroyView drops all view references,
 * and the nested builder creates the fragment with its form argument.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.os.Bundle;
import android.support.design.widget.BetterCoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormDetailsFragment_
    extends FormDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key; it matches the literal key that the builder writes and
     * injectFragmentArguments_ reads.
     */
    public static final String FORM_ARG = "form";
    /**
     * Per-instance notifier; listeners registered while it is installed are called back from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Storage for getBean and putBean, keyed by class; a class never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier around init_ makes registerOnViewChangedListener
        // attach to it rather than to whichever notifier was current; the previous one is restored
        // afterwards. init_ runs before super.onCreate, so the form and helpers are set before the
        // base creation code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so lookups then yield
        // null instead of failing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the superclass; the result is kept for view lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view lets the destroyed hierarchy be released while the fragment
        // object itself lives on.
        contentView_ = null;
        toolbarView = null;
        pullToRefreshLayout = null;
        appBarLayout = null;
        shadowView = null;
        collapseToolbar = null;
        coordinatorLayout = null;
        previewScrollView = null;
        previewView = null;
        bottomButton = null;
        dateView = null;
        campaignView = null;
        dataDateView = null;
        domainView = null;
    }

    /**
     * Assigns the helper fields the base classes use, each obtained from the activity; the number,
     * date and toast helpers also receive this fragment.
     */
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the listeners registered during onCreate, this fragment
        // included.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is found by id in contentView_; an id absent from the layout leaves its field
        // null.
        toolbarView = ((Toolbar) hasViews.internalFindViewById(R.id.custom_toolbar));
        pullToRefreshLayout = ((BetterSwipeRefreshLayout) hasViews.internalFindViewById(R.id.fab__swipe_refresh_layout));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.fab_app_bar));
        shadowView = hasViews.internalFindViewById(R.id.fab_header_shadow);
        collapseToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.fab_collapse));
        coordinatorLayout = ((BetterCoordinatorLayout) hasViews.internalFindViewById(R.id.fab_coordinator));
        previewScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.details_preview_scroll));
        previewView = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab__preview));
        bottomButton = ((TextView) hasViews.internalFindViewById(R.id.bottom_button));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_details_date));
        campaignView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_details_campaign));
        dataDateView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_details_data_date));
        domainView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_details_domain));
        // The preview button is optional, so the click listener is attached only when it was
        // found.
        if (previewView!= null) {
            previewView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FormDetailsFragment_.this.onPreviewClick();
                }

            }
            );
        }
        // Order matters: views are bound first, then transition handling, then init, and last
        // start, which reads dateView, campaignView and collapseToolbar.
        invokeOnTransitionEnd();
        init();
        start();
    }

    /**
     * Without arguments or a form key, form keeps its prior value, which is null on a fresh
     * instance.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("form")) {
                form = ((Form) args_.getSerializable("form"));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The pin item is handled here; every other item falls through to the base class.
        if (item.getItemId() == R.id.pin_to_dashboard) {
            pinClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the fragment with an argument bundle; call form before build so the form is present
     * when creation reads the arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FormDetailsFragment>
    {


        @Override
        public FormDetailsFragment build() {
            // The instance is always this subclass, which performs the injection and binding
            // above.
            FormDetailsFragment_ fragment_ = new FormDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FormDetailsFragment_.FragmentBuilder_ form(Form form) {
            // Stored under the same key the fragment reads on creation.
            args.putSerializable("form", form);
            return this;
        }

    }

}
