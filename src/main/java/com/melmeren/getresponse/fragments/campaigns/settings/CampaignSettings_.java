/*
 * Concrete subclass that supplies the dependency wiring, argument reading and view binding the
 * parent relies on. onCreate installs this fragment's view-change notifier while init_ assigns
 * settings, shared singletons and the campaign argument, then restores the previous notifier.
 * onCreateView falls back to inflating fragment_campaign_settings when the base class returns no
 * view. After onViewCreated, onViewChanged looks up every view and then calls start().
 * onDestroyView clears the view references, and FragmentBuilder_ creates instances carrying the
 * campaign in their arguments.
 */
package com.melmeren.getresponse.fragments.campaigns.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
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

@GA("Campaign Settings")
@Subtitle(R.string.empty)
@Title(R.string.campaign_settings)
public final class CampaignSettings_
    extends CampaignSettings
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder and injectFragmentArguments_ for the serialized campaign.
     */
    public static final String CAMPAIGN_ARG = "campaign";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for BeanHolder keyed by class, so there is at most one bean per class and a
     * second put replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only while init_ runs, so registerOnViewChangedListener
        // inside it registers this fragment with onViewChangedNotifier_; restoring the previous
        // one afterwards keeps other registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; the fallback is inflated without attaching to
        // the container, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_campaign_settings, container, false);
        }
        return contentView_;
    }

    /**
     * Called before super.onCreate, so all of these fields are assigned by the time the base
     * class's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate, so campaign is set well before start() runs from
        // onViewChanged.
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
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
        imageManager = ImageManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment after the base class has handled the new view;
        // view binding and start() happen here, not in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy while the fragment object itself may live
        // on; the next onViewChanged binds them again.
        contentView_ = null;
        logoView = null;
        tabLayout = null;
        pager = null;
        nameView = null;
        createdOnView = null;
        progressView = null;
        pullToRefreshLayout = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; yields null when nothing was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so lookups then return null.
        View _view = contentView_;
        if (_view == null) {
            return null;
        }
        return((T) _view.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        logoView = ((ImageView) hasViews.internalFindViewById(R.id.camp_logo));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.camp_tabs));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.camp_pager));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.camp_name));
        createdOnView = ((TextView) hasViews.internalFindViewById(R.id.camp_created_on));
        progressView = ((View) hasViews.internalFindViewById(R.id.progress_bar));
        pullToRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_ref));
        // Every view is bound before start(), which uses them immediately.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, campaign stays null, and start() requires it, so callers need the
            // builder's campaign() call.
            if (args_.containsKey(CAMPAIGN_ARG)) {
                campaign = ((Campaign) args_.getSerializable(CAMPAIGN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CampaignSettings>
    {


        @Override
        public CampaignSettings build() {
            // Instantiates this subclass so the wiring above runs, even though the declared return
            // type is the parent.
            CampaignSettings_ fragment_ = new CampaignSettings_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ campaign(Campaign campaign) {
            // Stored as a Serializable so the campaign can be kept with the fragment's arguments
            // across recreation.
            args.putSerializable(CAMPAIGN_ARG, campaign);
            return this;
        }

    }

}
