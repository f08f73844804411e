/*
 * Subclass of SplitTestVariantFragment that reads the split test and position from its arguments,
 * supplies every dependency including fromFieldManager, inflates fragment_splittest_variant and
 * binds seven views. onCreate swaps in its own notifier, runs init_ (arguments, then dependencies)
 * and then the parent's onCreate. onViewCreated fires the notifier, so onViewChanged binds views,
 * attaches the two click handlers, calls invokeOnTransitionEnd and finally the parent's init. The
 * builder stores the two arguments in the bundle that injectFragmentArguments_ reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.SplitTest;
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
import com.melmeren.getresponse.views.NewsletterImageView;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.StatsFullView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitTestVariantFragment_ extends SplitTestVariantFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key strings appear literally in injectFragmentArguments_ and the builder; a rename
     * must touch all three places.
     */
    public static final String POSITION_ARG = "position";
    public static final String SPLIT_TEST_ARG = "splitTest";
    /**
     * Root view, live between onCreateView and onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed beans; a second put for a class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public SplitTestVariantFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Making this notifier current while init_ runs is what registers this fragment on its own
        // notifier; the old one is restored so the shared state is unchanged afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and dependencies are in place before the parent's onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Gives null when no root view exists, so lookups before creation or after destruction return
     * null.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return (T)contentView_.findViewById(i);
        }
    }

    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent's view takes precedence; inflation without attaching is the fallback, since
        // the container attaches the returned view.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.fragment_splittest_variant, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // All seven bound views and the root are released so a retained fragment does not keep the
        // old hierarchy.
        contentView_ = null;
        variantImage = null;
        variantNameView = null;
        testDescription = null;
        showDetailsButton = null;
        statsFullView = null;
        popupMenuButton = null;
        variantStatusView = null;
    }

    private void init_(Bundle bundle)
    {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read in onCreate, well before init needs splitTest and position.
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
        // Needed by the FROM_FIELD description in the parent.
        fromFieldManager = FromFieldManager_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged, which ends by calling init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> class1)
    {
        return (T)beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    /**
     * Each lookup gives null if the layout lacks that id.
     */
    public void onViewChanged(HasViews hasviews)
    {
        variantImage = (NewsletterImageView)hasviews.internalFindViewById(R.id.variant_image);
        variantNameView = (TextView)hasviews.internalFindViewById(R.id.variant_name);
        testDescription = (TextView)hasviews.internalFindViewById(R.id.test_description);
        showDetailsButton = (TextView)hasviews.internalFindViewById(R.id.show_details_button);
        statsFullView = (StatsFullView)hasviews.internalFindViewById(R.id.stats_full_view);
        popupMenuButton = hasviews.internalFindViewById(R.id.split_test_popup_menu);
        variantStatusView = (TextView)hasviews.internalFindViewById(R.id.variant_status);
        // Click handlers are attached only to views that were found; a missing view simply gets
        // none.
        if (showDetailsButton != null)
        {
            showDetailsButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    clickShowDetails();
                }

            });
        }
        if (popupMenuButton != null)
        {
            popupMenuButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    clickPopupMenu();
                }

            });
        }
        // Called once all fields are bound.
        invokeOnTransitionEnd();
        // init uses the views without null checks, so the layout must contain all of them, and
        // splitTest must have been supplied or init fails on it.
        init();
    }

    private void injectFragmentArguments_()
    {
        // With no bundle or missing keys the fields stay as they are: splitTest null and position
        // 0 on a new instance.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            if (bundle.containsKey("splitTest"))
            {
                splitTest = (SplitTest)bundle.getSerializable("splitTest");
            }
            if (bundle.containsKey("position"))
            {
                position = bundle.getInt("position");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SplitTestVariantFragment>
    {

        public SplitTestVariantFragment build()
        {
            // Builds this subclass so injection and binding happen, with the builder's collected
            // args.
            SplitTestVariantFragment_ splittestvariantfragment_ = new SplitTestVariantFragment_();
            splittestvariantfragment_.setArguments(args);
            return splittestvariantfragment_;
        }

        public FragmentBuilder_ splitTest(SplitTest splittest)
        {
            // Stored under the key injectFragmentArguments_ reads back, so the test must be
            // serializable into the bundle.
            args.putSerializable("splitTest", splittest);
            return this;
        }

        public FragmentBuilder_ position(int i)
        {
            // Variant index; 0 if never set, which selects the first newsletter and the label "a".
            args.putInt("position", i);
            return this;
        }
    }

}
