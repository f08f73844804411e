/*
 * Shows one contact as a header (name, email, campaign) above a tabbed pager with details, score
 * and activity-history pages. Once the views are bound, start() builds the pager, fills the header
 * and requests a fresh copy of the contact by id, which is then pushed to each page fragment that
 * is active. The delete and edit menu actions first log an analytics event. A confirmed delete
 * that succeeds, or fails with 404, clears the cache, tells contact-list observers to refresh and
 * leaves the screen. The app bar's offset switches the toolbar title, and its listener is
 * registered only between onResume and onPause.
 */
package com.melmeren.getresponse.fragments.contacts.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.github.kubatatami.judonetworking.exceptions.HttpException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.base.TabbedViewPagerAdapter;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.contacts.add.AddContactFragment_;
import com.melmeren.getresponse.fragments.contacts.details.pages.ContactActivityHistoryPageFragment_;
import com.melmeren.getresponse.fragments.contacts.details.pages.ContactDetailsPageFragment_;
import com.melmeren.getresponse.fragments.contacts.details.pages.ContactPageFragment;
import com.melmeren.getresponse.fragments.contacts.details.pages.ContactScorePageFragment_;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;
import com.melmeren.getresponse.utils.ui.ViewPagerUtils;

@GA("Contact Info")
@Subtitle(0)
public class ContactDetailsFragment extends BaseAAFragment implements AppBarLayout.OnOffsetChangedListener {

    protected ViewPager viewPager;
    protected TabLayout tabStrip;
    protected TextView nameView;
    protected TextView emailView;
    protected TextView contactCampaign;
    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;
    protected Contact contact;
    protected boolean wrapView;

    /**
     * A 404 from the delete request means the contact is already gone, so the screen shows a
     * notice and leaves just as on success. Other errors get no extra handling here. On success
     * the summary statistics are requested again before leaving.
     */
    Callback<Void> deleteCallback = new DialogCallback.Builder<Void>(this)
            .onError(e-> {
                if (e instanceof HttpException && ((HttpException) e).getCode() == 404) {
                    toastUtils.showInfo(R.string.contact_already_deleted, true);
                    goBackAfterDelete();
                }
            })
            .onSuccess((Void v) -> {
                connection.getApi().summary(data.getSummaryStatisticsObserver());
                goBackAfterDelete();
            }).build();

    /**
     * Shared exit for both delete outcomes: drops cached responses, notifies observers of the
     * contacts list, then navigates back.
     */
    private void goBackAfterDelete() {
        connection.clearMemoryCache(10);
        data.getContactsRefreshObserver().notifyObservers();
        back();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapped layout is used only when the wrapView argument is set, landscape is enabled
        // and the device is not in portrait. Otherwise the layout is inflated without attaching it
        // to the container.
        if (wrapView && isLandscapeEnabled() && !isPortrait()) {
            return wrapView(inflater, container, R.layout.fragment_contact_details);
        } else {
            return inflater.inflate(R.layout.fragment_contact_details, container, false);
        }
    }

    protected void deleteClick() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "deleteContact");
        // The request is sent only after the user confirms, and its result flows through
        // deleteCallback above.
        MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.this_contact_will_be_deleted, (dialog, which) -> connection.getApi().deleteContact(contact.getId(),
                generateCallback(deleteCallback)));
    }

    protected void editClick() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "editContact");
        getMainActivity().openFragment(AddContactFragment_.builder().contact(contact).build(), true);
    }

    /**
     * The posted shouldBack check runs later on the handler rather than inside this call. Both a
     * contact and a loaded campaign map are required, because showContactDetails reads campaigns
     * from that map. If either is missing the screen goes back at once.
     */
    protected void start() {
        handler.post(() -> {
            if (shouldBack()) {
                back();
            }
        });
        if (contact != null && data.getCampaignMapObserver().get() != null) {
            buildViewPager();
            showContactDetails();
            downloadMoreData();
        } else {
            back();
        }
    }

    /**
     * Registers deleteCallback with the connector alongside whatever the base class connects.
     */
    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        callbacksConnector.connectCallback(deleteCallback);
    }

    /**
     * The fetched contact replaces the field and is handed to every tab. A tab whose fragment
     * getPageFragment returns as null is skipped, so it keeps only what it was built with.
     */
    private void downloadMoreData() {
        FragmentCallback<Contact> savedContactCallback = new FragmentCallback.Builder<Contact>(this)
                .onSuccess(contact -> {
                    ContactDetailsFragment.this.contact = contact;
                    for (int i = 0; i < tabStrip.getTabCount(); i++) {
                        ContactPageFragment pageFragment = getPageFragment(i);
                        if (pageFragment != null) {
                            pageFragment.setDownloadedContact(contact);
                        }
                    }
                }).build();
        connection.getApi().contact(ContactDetailsFragment.this.contact.getId(), savedContactCallback);
    }

    /**
     * Without a name, the email takes the name line and the separate email line is hidden. The
     * campaign name is looked up by campaign id in the cached map; no campaign or an unknown id
     * leaves the text empty.
     */
    private void showContactDetails() {
        if (contact.hasName()) {
            nameView.setText(contact.getName());
            emailView.setText(contact.getEmail());
            emailView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(contact.getEmail());
            emailView.setVisibility(View.GONE);
        }

        if (contact.getCampaign() != null) {
            Campaign campaign = data.getCampaignMapObserver().get().get(contact.getCampaignId());
            contactCampaign.setText(campaign != null ? campaign.getName() : "");
        } else {
            contactCampaign.setText("");
        }
    }

    /**
     * Tab order is details (given the whole contact), then score and activity history (given only
     * the id).
     */
    private void buildViewPager() {
        new TabbedViewPagerAdapter.Builder(this)
                .addPage(R.string.details, ContactDetailsPageFragment_.builder().contact(contact).build(), "Contact Info")
                .addPage(R.string.score, ContactScorePageFragment_.builder().contactId(contact.getId()).build(), "Contact Score")
                .addPage(R.string.activity_history, ContactActivityHistoryPageFragment_.builder().contactId(contact.getId()).build(), "Contact Activity")
                .build().attach(tabStrip, viewPager, getScreenName());
    }

    /**
     * Back presses are always consumed here.
     */
    @Override
    public boolean onBack() {
        back();
        return true;
    }

    @Override
    protected Toolbar getCustomToolbar() {
        return toolbar;
    }

    protected ContactPageFragment getPageFragment(int position) {
        return (ContactPageFragment) ViewPagerUtils.getActiveFragment(getChildFragmentManager(), viewPager, position);
    }

    /**
     * The offset is 0 when the bar is fully expanded and grows more negative as it collapses. At
     * -21 or lower the contact's name, or its email, becomes the title; from -20 up the title is
     * cleared.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        setTitle(i < -20 ? getContactTitle() : "");
    }

    private String getContactTitle() {
        return contact.hasName() ? contact.getName() : contact.getEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offset callbacks only arrive while the fragment
        // is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Collapses the app bar with animation.
     */
    public void hideAppBarLayout() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, the same leave rule that start() posts is applied.
        if (!hidden && shouldBack()) {
            back();
        }
    }

    /**
     * True only with a main activity present, a non-portrait orientation, a target fragment set,
     * and the fragment visible.
     */
    protected boolean shouldBack() {
        return getMainActivity() != null && !isPortrait() && getTargetFragment() != null && !isHidden();
    }

    /**
     * Repeats start()'s work without the contact check or the fallback back(), doing nothing until
     * the campaign map is loaded. The contact field must be non-null, since downloadMoreData and
     * showContactDetails read it.
     */
    public void reload() {
        if (data.getCampaignMapObserver().get() != null) {
            buildViewPager();
            downloadMoreData();
            showContactDetails();
        }
    }
}
