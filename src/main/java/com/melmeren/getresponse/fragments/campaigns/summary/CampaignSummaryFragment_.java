/*
 * Concrete summary fragment wired through AndroidAnnotations: it creates the injected helpers,
 * inflates the summary layout, binds the view fields and card click handlers, and then calls init.
 * onCreate installs this instance's notifier so that init_ registers the fragment as a view
 * listener. onViewCreated later fires that notifier, which calls onViewChanged, so binding and
 * init run only once a content view exists. onDestroyView clears every view reference, and the
 * builder produces instances carrying the argument bundle.
 */
package com.melmeren.getresponse.fragments.campaigns.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Campaign summary")
@Title(R.string.campaign_summary)
public final class CampaignSummaryFragment_
    extends CampaignSummaryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier through which onViewCreated calls back onViewChanged for this fragment
     * only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by class; getBean returns null for a key that was never
     * stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener there
        // targets this instance's notifier. The previous notifier is put back after super.onCreate
        // so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes precedence. The summary layout is inflated only
        // when the base returns null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_campaign_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the destroyed hierarchy be released while the fragment
        // instance itself stays alive. The fields are bound again on the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        newslettersView = null;
        activeRespondersView = null;
        activeLandingPagesView = null;
        activeFormsView = null;
        appBarLayout = null;
        viewPager = null;
        pullToRefreshLayout = null;
        tabLayout = null;
    }

    /**
     * Assigns the base-class service fields before super.onCreate, so they are ready when the
     * base's lifecycle code runs. Most come from getInstance_ factories given the activity, while
     * both settings objects are built new each time.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Notifying only after super.onViewCreated means the base class has finished its own view
        // setup before the fields are bound and init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CampaignSummaryFragment_.FragmentBuilder_ builder() {
        return new CampaignSummaryFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; putBean's signature keeps each stored value's type matching its key.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each view field by id from the current content view; init and the listeners in the
        // base class read these fields.
        newslettersView = ((TextView) hasViews.internalFindViewById(R.id.campaign_newsletters));
        activeRespondersView = ((TextView) hasViews.internalFindViewById(R.id.campaign_active_responders));
        activeLandingPagesView = ((TextView) hasViews.internalFindViewById(R.id.campaign_active_landing_pages));
        activeFormsView = ((TextView) hasViews.internalFindViewById(R.id.campaign_active_forms));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.campaign_summary_header_appbar));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.camp_summary_pager));
        pullToRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.camp_summary_tabs));
        {
            // Each card container gets a click handler only if it is present in the layout, and a
            // click calls the matching open method of the base class.
            View view = hasViews.internalFindViewById(R.id.campaign_newsletters_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CampaignSummaryFragment_.this.openNewsletters();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.campaign_autoresponders_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CampaignSummaryFragment_.this.openAutoresponders();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.campaign_landing_pages_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CampaignSummaryFragment_.this.openLandingPages();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.campaign_forms_container);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CampaignSummaryFragment_.this.openForms();
                    }

                }
                );
            }
        }
        // init runs last so that the views and click handlers are bound before the totals and tabs
        // are filled. Because this happens for every new view, init runs again whenever the view
        // is recreated.
        invokeOnTransitionEnd();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CampaignSummaryFragment_.FragmentBuilder_, CampaignSummaryFragment>
    {


        @Override
        public CampaignSummaryFragment build() {
            // Every instance from the builder is this concrete subclass with the builder's
            // argument bundle attached; this builder adds no argument setters of its own.
            CampaignSummaryFragment_ fragment_ = new CampaignSummaryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
