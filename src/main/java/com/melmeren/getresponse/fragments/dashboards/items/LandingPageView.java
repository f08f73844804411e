/*
 * Shows one pinned landing page as a dashboard card. bind fills the title, URL and thumbnail right
 * away, blanks the three statistics fields, then requests the full landing page and fills
 * visitors, subscribers and sign-up rate when the reply arrives. The static item registers the
 * card with the dashboard, gated by the landing-page write permission and labelled with the number
 * of pinned items. A click opens the details screen for the bound page. unPin removes the card
 * with a snackbar and drops the page id from the persisted pin list. The view fields must be set
 * before bind runs, since it dereferences them all.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.ViewCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.fragments.landing_pages.details.LandingPageDetailsFragment;
import com.melmeren.getresponse.fragments.landing_pages.details.LandingPageDetailsFragment_;
import com.melmeren.getresponse.managers.LandingPagesManager;
import com.melmeren.getresponse.managers.LandingPagesManager_;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.models.lists.LandingPagePinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.PinnedUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;

public class LandingPageView extends DashboardView<LandingPage> implements CustomViewAdapter.Clickable {

    public static String ITEM_ID = "LANDING_PAGE_PIN";
    /**
     * Dashboard registration made of the id, title resource, priority, permission check and a text
     * function. The text function asks LandingPagesManager for the pinned items and passes their
     * count to PinnedUtils, e.g. 3 pinned pages gives PinnedUtils' text for 3.
     */
    public static DashboardManagerItem item = new DashboardManagerItem(
            ITEM_ID,
            R.string.pinned_landing_page,
            DashboardManagerItem.PRIORITY_LANDING_PAGE,
            LandingPageView::isPermitted,
            context -> PinnedUtils.getPinnedItemsText(context, LandingPagesManager_.getInstance_(context).getPinnedItems().size()));

    /**
     * The card is gated on the single "write/manage_landing_page" permission, and this method is
     * passed into item as a method reference.
     */
    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGranted("write/manage_landing_page");
    }

    protected ImageView previewView;

    protected TextView subjectView;

    protected TextView urlView;

    protected TextView visitorsView;

    protected TextView subscribersView;

    protected TextView signUpView;

    protected Connection connection;

    protected LandingPagesManager landingPagesManager;

    /**
     * Holds the page last passed to bind, so onClick and unPin both act on whichever page was
     * bound most recently.
     */
    protected LandingPage landingPage;

    public LandingPageView(Context context) {
        super(context);
    }

    @Override
    public void bind(LandingPage item) {
        landingPage = item;
        subjectView.setText(item.getMetaTitle());
        urlView.setText(landingPagesManager.getLandingPageUrl(item));
        imageManager.showThumb(item, previewView, false);

        // Clearing the statistics first stops a reused card from showing the previous page's
        // numbers while the request is pending.
        visitorsView.setText("");
        subscribersView.setText("");
        signUpView.setText("");

        // The callback is built with this view, and its success lambda writes into this view's
        // text fields when the reply comes back.
        connection.getApi().landingPage(item.getId(),
                new ViewCallback.Builder<LandingPageFull>(this)
                        .onSuccess(landingPageFull -> {
                            LandingPageFull.Variant sumVariant = landingPageFull.getSumVariant();
                            // The figures are the totals of the summed variant, turned into
                            // strings by concatenation with "".
                            visitorsView.setText(sumVariant.getVisitors() + "");
                            subscribersView.setText(sumVariant.getSubscribed() + "");
                            // Sign-up rate is StatisticsUtils.getPercent of subscribed over
                            // visitors, with "%" appended.
                            signUpView.setText(StatisticsUtils.getPercent(sumVariant.getSubscribed(), sumVariant.getVisitors()) + "%");
                        }).build());
    }

    @Override
    public void onClick() {
        LandingPageDetailsFragment fragment = LandingPageDetailsFragment_.builder().landingPage(landingPage).build();
        getMainActivity().openFragment(fragment, true);
    }

    protected void unPin() {
        sendClickUi("unpinLandingPage");
        // The page is captured now because landingPage may be replaced by a later bind before the
        // snackbar's removal action runs.
        final LandingPage unpinnedPage = landingPage;
        // The persisted list is changed only inside this lambda, so whether and when the pin is
        // really removed is decided by removeItemWithSnackbar, which also gets the card's adapter
        // position.
        getFragment().removeItemWithSnackbar(getResources().getString(R.string.unpin_, unpinnedPage.getMetaTitle()), getAdapterPosition(), () -> {
            // The stored LandingPagePinList is loaded, the id is removed and the list is saved
            // back. This way the removal applies to the list as it is currently persisted.
            LandingPagePinList list = PersistUtils.get(getMainActivity(), LandingPagePinList.class);
            list.remove(unpinnedPage.getId());
            PersistUtils.save(getMainActivity(), list);
        });
    }
}
