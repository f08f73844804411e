/*
 * Subclass that wires the address form. In onCreate it injects settings, shared singletons and the
 * campaign argument while its own view notifier is installed, and turns on the options menu. After
 * the base view is created, onViewChanged binds the eight form views and calls initPostal to fill
 * them. The menu's done item runs doneClick's validation and save, onDestroyView releases the
 * views, and FragmentBuilder_ creates instances carrying the campaign.
 */
package com.melmeren.getresponse.fragments.campaigns.settings.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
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

@GA("Campaign Address Settings")
@Title(R.string.campaign_settings)
public final class CampaignAddressFragment_
    extends CampaignAddressFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder and injectFragmentArguments_ for the serialized campaign.
     */
    public static final String CAMPAIGN_ARG = "campaign";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for BeanHolder, one entry per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped only during init_, so the listener registration there goes to this fragment's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback inflation here: the view from CampaignAddressFragment.onCreateView, built by
        // wrapView, is what internalFindViewById searches.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    /**
     * Runs before super.onCreate, so these fields and the campaign argument are set before the
     * base class's onCreate and long before initPostal.
     */
    private void init_(Bundle savedInstanceState) {
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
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
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        // Without this, onCreateOptionsMenu below is not called and the done action cannot be
        // reached.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and form filling happen in onViewChanged, after the base class has handled the
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed form views; they are bound again on the next onViewChanged.
        contentView_ = null;
        formatGroup = null;
        customFormatView = null;
        companyView = null;
        streetView = null;
        cityView = null;
        zipView = null;
        stateView = null;
        countryView = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; null when no bean was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so lookups then return null.
        View _view = contentView_;
        if (_view == null) {
            return null;
        }
        return((T) _view.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        formatGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.camp_address_format));
        customFormatView = ((TextView) hasViews.internalFindViewById(R.id.camp_address_custom_format));
        companyView = ((TextView) hasViews.internalFindViewById(R.id.camp_address_company));
        streetView = ((TextView) hasViews.internalFindViewById(R.id.camp_address_street));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.camp_address_city));
        zipView = ((TextView) hasViews.internalFindViewById(R.id.camp_address_zip));
        stateView = ((TextView) hasViews.internalFindViewById(R.id.camp_address_state));
        countryView = ((Spinner) hasViews.internalFindViewById(R.id.camp_address_country));
        invokeOnTransitionEnd();
        // initPostal uses every bound view, so it runs after all lookups.
        initPostal();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key campaign stays null, and initPostal dereferences it.
            if (args_.containsKey(CampaignAddressFragment_.CAMPAIGN_ARG)) {
                campaign = ((Campaign) args_.getSerializable(CampaignAddressFragment_.CAMPAIGN_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        {
            // Adds the done item, then lets the base class add its own entries.
            menuInflater.inflate(R.menu.done, menu);
            super.onCreateOptionsMenu(menu, menuInflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        {
            // Only the done item is consumed here; any other item goes to the base class.
            if (item.getItemId() == R.id.menu_done) {
                doneClick();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CampaignAddressFragment>
    {


        @Override
        public CampaignAddressFragment build() {
            // Instantiates this subclass so the wiring and menu handling above apply.
            CampaignAddressFragment_ fragment_ = new CampaignAddressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ campaign(Campaign campaign) {
            // Stored as a Serializable under CAMPAIGN_ARG for injectFragmentArguments_ to read in
            // onCreate.
            args.putSerializable(CAMPAIGN_ARG, campaign);
            return this;
        }

    }

}
