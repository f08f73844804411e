/*
 * Builds and keeps up to date a dashboard of cards shown in a RecyclerView. start() creates the
 * adapter, picks a list or two-span grid layout, and subscribes to persisted-class changes and to
 * data observers, each of which ends in reload(). reload() gathers DashboardItem entries from
 * permission checks, pinned forms, landing pages, autoresponders, autofunnels and blog data, lets
 * dashboardManager filter and sort them, then inserts the personalize, rate and date cards and
 * hands a copy to the adapter. Pull-to-refresh downloads all data, commits the transaction and
 * reloads. Removing a card goes through an undoable snackbar, and menu icon visibility follows
 * permissions and the personalize setting.
 */
package com.melmeren.getresponse.fragments.dashboards;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.github.kubatatami.judonetworking.observers.ObservableTransaction;
import com.google.android.material.snackbar.Snackbar;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.account.Permissions;
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.extensions.ListKt;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.dashboards.items.AccountActivityView;
import com.melmeren.getresponse.fragments.dashboards.items.AccountActivityView_;
import com.melmeren.getresponse.fragments.dashboards.items.AutofunnelPinView;
import com.melmeren.getresponse.fragments.dashboards.items.AutofunnelPinView_;
import com.melmeren.getresponse.fragments.dashboards.items.AutoresponderPinView;
import com.melmeren.getresponse.fragments.dashboards.items.AutoresponderPinView_;
import com.melmeren.getresponse.fragments.dashboards.items.BeamPromoView_;
import com.melmeren.getresponse.blog.models.BlogPost;
import com.melmeren.getresponse.fragments.dashboards.items.BlogView_;
import com.melmeren.getresponse.fragments.dashboards.items.CampaignSummaryView;
import com.melmeren.getresponse.fragments.dashboards.items.CampaignSummaryView_;
import com.melmeren.getresponse.fragments.dashboards.items.DataDateView_;
import com.melmeren.getresponse.fragments.dashboards.items.FeedbackView_;
import com.melmeren.getresponse.fragments.dashboards.items.FormView;
import com.melmeren.getresponse.fragments.dashboards.items.FormView_;
import com.melmeren.getresponse.fragments.dashboards.items.LandingPageView;
import com.melmeren.getresponse.fragments.dashboards.items.LandingPageView_;
import com.melmeren.getresponse.fragments.dashboards.items.LastMessageView;
import com.melmeren.getresponse.fragments.dashboards.items.LastMessageView_;
import com.melmeren.getresponse.fragments.dashboards.items.LastSubscribersView;
import com.melmeren.getresponse.fragments.dashboards.items.LastSubscribersView_;
import com.melmeren.getresponse.fragments.dashboards.items.ListGrowthView;
import com.melmeren.getresponse.fragments.dashboards.items.ListGrowthView_;
import com.melmeren.getresponse.fragments.dashboards.items.NextMessageView;
import com.melmeren.getresponse.fragments.dashboards.items.NextMessageView_;
import com.melmeren.getresponse.fragments.dashboards.items.PersonalizeView_;
import com.melmeren.getresponse.fragments.dashboards.items.RateAppView_;
import com.melmeren.getresponse.managers.AccountManager;
import com.melmeren.getresponse.managers.AutofunnelManager;
import com.melmeren.getresponse.managers.AutorespondersManager;
import com.melmeren.getresponse.managers.BlogManager;
import com.melmeren.getresponse.managers.DashboardManager;
import com.melmeren.getresponse.managers.FormsManager;
import com.melmeren.getresponse.managers.LandingPagesManager;
import com.melmeren.getresponse.models.dashboard.DashboardItem;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.models.lists.AutoresponderPinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.listeners.DefaultOnRefreshListener;
import com.melmeren.getresponse.utils.rate.AppRate;
import com.melmeren.getresponse.utils.ui.SpacesItemDecoration;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * start() relies on recyclerView and pullToRefreshLayout being non-null, and reload() relies on
 * the managers below and on the adapter created in start().
 */
@GA("Dashboard")
@Title(R.string.dashboard)
public class DashboardFragment extends BaseAAFragment {

    AccountManager accountManager;
    FormsManager formsManager;
    LandingPagesManager landingPagesManager;
    DashboardManager dashboardManager;
    AutorespondersManager autorespondersManager;
    AutofunnelManager autofunnelManager;
    AppRate appRate;
    BlogManager blogManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout pullToRefreshLayout;

    /**
     * These may be null before the options menu exists, so the visibility checks test them before
     * use.
     */
    MenuItem managerItemNewItem;
    MenuItem managerItem;
    MenuItem searchMenuItem;

    private CustomViewAdapter dashboardAdapter;
    /**
     * Starts as an empty disposable so onDestroy can dispose it even when start() never
     * subscribed.
     */
    private Disposable observeDisposable = Disposables.empty();


    /**
     * The adapter is created first because the grid span lookup and every reload() read it.
     */
    protected void start() {
        dashboardAdapter = new CustomViewAdapter(getMainActivity());
        initLayoutManager();
        recyclerView.setAdapter(dashboardAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.modules_margin)));
        initPullDownListener();
        // Only a persisted change of the AutoresponderPinList class rebuilds the list, so pinning
        // or unpinning autoresponders shows up at once; other classes are ignored.
        observeDisposable = PersistUtils.observe()
                .subscribe(c -> {
                    if (c.equals(AutoresponderPinList.class)) {
                        reload();
                    }
                });
        // Newsletter, permission and blog changes all rebuild the list; a permission change also
        // refreshes the search icon.
        data.getNewsletterMapObserver().connect(this, newsletterMap -> reload());
        data.getPermissionsObserver().connect(this, this::permissionsObserverChanged);
        data.getBlogObserver().connect(this, news->reload());
        // The first build uses whatever data the observers already hold.
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the persisted-change subscription opened in start().
        observeDisposable.dispose();
    }

    private void permissionsObserverChanged(Permissions permissions) {
        reload();
        checkSearchIconVisibility();
    }

    private void initPullDownListener() {
        pullToRefreshLayout.setOnRefreshListener(new DefaultOnRefreshListener(getActivity(), this) {

            @Override
            public void onDownload(ObservableTransaction observableTransaction) {
                // The blog refresh runs on its own and reports failures in a toast; failures of
                // the full download are ignored by the empty error handler, while doFinally stops
                // the refresh spinner on success and failure alike.
                compositeDisposable.addAll(blogManager.refreshData().subscribe(k->{},e->toastUtils.showError(e.getMessage())),
                        downloadManager.downloadAll(observableTransaction)
                        .doOnComplete(() -> {
                            // Only on successful completion: the memory cache is cleared and the
                            // transaction committed before reload(), so the rebuilt list reads the
                            // new data.
                            connection.clearMemoryCache(17);
                            observableTransaction.commit();
                            reload();
                        })
                        .doFinally(() -> pullToRefreshLayout.setRefreshing(false))
                        .subscribe(() -> {
                        }, throwable -> {
                        }));
            }
        });
    }

    /**
     * A two-column grid is used only in landscape with landscape enabled; otherwise a
     * single-column list. In the grid, an item reporting 2 spans takes the whole row and one
     * reporting 1 shares the row with a neighbour.
     */
    private void initLayoutManager() {
        if (!isPortrait() && isLandscapeEnabled()) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each adapter item is cast to CustomViewAdapter.Item to read its span size;
                    // the lookup runs against the adapter's current items, so it follows every
                    // setItems call.
                    return ((CustomViewAdapter.Item) dashboardAdapter.getItems().get(position)).getSpanSize();
                }
            });

            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so both icons reflect current permissions and
        // settings.
        checkSearchIconVisibility();
        checkManagerIconVisibility();
    }

    private void checkManagerIconVisibility() {
        if (managerItem != null && managerItemNewItem != null) {
            // While the personalize card is shown, both manager icons are hidden; otherwise
            // exactly one is visible, the new-items variant when dashboardManager reports new
            // items.
            managerItem.setVisible(!settings.showDashboardPersonalizeCard().get() && !dashboardManager.hasNewDashboardItems());
            managerItemNewItem.setVisible(!settings.showDashboardPersonalizeCard().get() && dashboardManager.hasNewDashboardItems());
        }
    }

    private void checkSearchIconVisibility() {
        if (searchMenuItem != null) {
            // Search is offered when any one of these five permission scopes is granted.
            searchMenuItem.setVisible(permissionManager.isGrantedAnyOf("read/search_contacts", "read/manage_broadcast", "read/manage_autoresponders", "write/webforms", "write/manage_landing_page"));
        }
    }

    /**
     * Shows a removal snackbar with undo. The card leaves the adapter as soon as the snackbar
     * appears; undo restores it; a timeout or replacement by another snackbar makes the removal
     * final through the callback. Other dismiss events neither restore the card nor call the
     * callback.
     */
    public void removeItemWithSnackbar(String message, final int adapterPosition, final ItemRemovalCallback callback) {
        final Snackbar snackbar = Snackbar.make(getMainActivity().getMainView(), message, Snackbar.LENGTH_LONG);
        // Undo only dismisses; the restore happens in onDismissed, which then receives
        // DISMISS_EVENT_ACTION.
        snackbar.setAction(R.string.undo, v -> snackbar.dismiss());
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
                dashboardAdapter.removeItem(adapterPosition);
            }

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                switch (event) {
                    case Snackbar.Callback.DISMISS_EVENT_ACTION:
                        dashboardAdapter.rollbackLastItemRemoval(adapterPosition);
                        break;

                    case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                    case Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE:
                        callback.onRemove();
                        break;

                    default:
                }
            }
        });
        snackbar.show();
    }

    /**
     * Does nothing before the view exists. The add calls set an initial order, which
     * removeAndSortItems may filter and reorder; the personalize, rate and date cards added
     * afterwards get positions independent of that sort. addRateItems runs both before and after
     * the sort.
     */
    public void reload() {
        if (recyclerView != null) {
            List<DashboardItem<?, ?>> items = new ArrayList<>();
            addLastMessageItem(items);
            addRateItems(items);
            addLastContactsItem(items);
            addListGrowthItem(items);
            addCampaignSummaryItem(items);
            addNextMessageItem(items);
            addPinnedAutoresponderItems(items);
            addPinnedLandingPageItems(items);
            addPinnedFormItems(items);
            addPinnedAutofunnelItems(items);
            addBlogItem(items);
            addRecentActivityItem(items);
            dashboardManager.removeAndSortItems(items);
            addPersonalizeItems(items);
            addRateItems(items);
            // The date card always ends the list and carries the formatted time of the newsletter
            // map data.
            items.add(new DashboardItem<>(null, DataDateView_.class, getUpdateTimeString(data.getNewsletterMapObserver().getDataSetTime()), 2));
            // The adapter receives its own copy of the assembled list.
            dashboardAdapter.setItems(new ArrayList<>(items));
        }
    }

    private void addRecentActivityItem(List<DashboardItem<?, ?>> items) {
        // Recent activity is added with no permission or data check.
        items.add(new DashboardItem<>(AccountActivityView.ITEM_ID, AccountActivityView_.class));
    }

    private void addLastContactsItem(List<DashboardItem<?, ?>> items) {
        if (LastSubscribersView.isPermitted(permissionManager)) {
            items.add(new DashboardItem<>(LastSubscribersView.ITEM_ID, LastSubscribersView_.class));
        }
    }

    private void addCampaignSummaryItem(List<DashboardItem<?, ?>> items) {
        if (CampaignSummaryView.isPermitted(permissionManager)) {
            // Here the id comes from the generated CampaignSummaryView_ class, while the
            // permission check uses CampaignSummaryView.
            items.add(new DashboardItem<>(CampaignSummaryView_.ITEM_ID, CampaignSummaryView_.class, null, 2));
        }
    }

    private void addPinnedFormItems(List<DashboardItem<?, ?>> items) {
        if (FormView.isPermitted(permissionManager)) {
            // One card per pinned form, each carrying its form; no pinned forms means no cards.
            List<Form> forms = formsManager.getPinnedItems();
            for (Form form : forms) {
                items.add(new DashboardItem<>(FormView_.ITEM_ID, FormView_.class, form));
            }
        }
    }

    private void addPinnedLandingPageItems(List<DashboardItem<?, ?>> items) {
        if (LandingPageView.isPermitted(permissionManager)) {
            List<LandingPage> landingPages = landingPagesManager.getPinnedItems();
            for (LandingPage coursePage : landingPages) {
                items.add(new DashboardItem<>(LandingPageView_.ITEM_ID, LandingPageView_.class, coursePage));
            }
        }
    }

    private void addPinnedAutoresponderItems(List<DashboardItem<?, ?>> items) {
        // Pinned autoresponders also require that the autoresponders observer already holds data.
        if (AutoresponderPinView.isPermitted(permissionManager) && data.getAutorespondersObserver().isSet()) {
            List<Autoresponder> autoresponders = autorespondersManager.getPinnedItems();
            for (Autoresponder coursePage : autoresponders) {
                items.add(new DashboardItem<>(AutoresponderPinView_.ITEM_ID, AutoresponderPinView_.class, coursePage));
            }
        }
    }

    private void addPinnedAutofunnelItems(List<DashboardItem<?, ?>> items) {
        // Autofunnel pins need permission, an account with a funnel and loaded autofunnel data;
        // each card uses the literal id "AUTOFUNNEL_PIN".
        if (AutofunnelPinView.Companion.isPermitted(permissionManager)
                && accountManager.getHasFunnel()
                && data.getAutofunnelsObserver().isSet()) {
            for (Autofunnel autofunnel : autofunnelManager.getPinnedItems()) {
                items.add(new DashboardItem<>("AUTOFUNNEL_PIN", AutofunnelPinView_.class, autofunnel));

            }
        }
    }

    private void addNextMessageItem(List<DashboardItem<?, ?>> items) {
        if (NextMessageView.isPermitted(permissionManager) && data.getNewslettersObserver().isSet()) {
            // The next-message card appears only when ListKt.getFirstScheduled finds a newsletter
            // among the loaded ones.
            if (ListKt.getFirstScheduled(data.getNewslettersObserver().get()) != null) {
                items.add(new DashboardItem<>(NextMessageView_.ITEM_ID, NextMessageView_.class));
            }
        }
    }

    private void addListGrowthItem(List<DashboardItem<?, ?>> items) {
        if (ListGrowthView.isPermitted(permissionManager)) {
            items.add(new DashboardItem<>(ListGrowthView_.ITEM_ID, ListGrowthView_.class, null, 2));
        }
    }

    private void addLastMessageItem(List<DashboardItem<?, ?>> items) {
        if (LastMessageView.isPermitted(permissionManager) && data.getNewslettersObserver().isSet()) {
            // Likewise, the last-message card needs ListKt.getLastDelivered to return a
            // newsletter.
            if (ListKt.getLastDelivered(data.getNewslettersObserver().get()) != null) {
                items.add(new DashboardItem<>(LastMessageView_.ITEM_ID, LastMessageView_.class, null, 2));
            }
        }
    }

    private void addBlogItem(List<DashboardItem<?, ?>> items) {
        // Only the first blog post is shown; a null or empty list adds nothing, and no permission
        // is checked.
        final List<BlogPost> news = data.getBlogObserver().get();
        if (news != null && !news.isEmpty()) {
            items.add(new DashboardItem<>(BlogView_.ITEM_ID, BlogView_.class, news.get(0)));
        }
    }

    private void addPersonalizeItems(List<DashboardItem<?, ?>> items) {
        if (settings.showDashboardPersonalizeCard().get()) {
            // Inserted at index 0 after sorting, so it is always the top card; hidePersonalizeCard
            // relies on this position.
            items.add(0, new DashboardItem<>(null, PersonalizeView_.class, null, 2));
        }
    }

    /**
     * Skipped on television UI mode. Cards are inserted from index 1, or 2 when the personalize
     * card is enabled, each following the previous one and clamped to the list size. Example with
     * personalize on, all three flags set and one item: rate goes to min(2,1)=1, beam promo to
     * min(3,2)=2, feedback to min(4,3)=3.
     */
    private void addRateItems(List<DashboardItem<?, ?>> items) {
        final UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            int index = settings.showDashboardPersonalizeCard().get() ? 2 : 1;
            if (appRate.isShowRate()) {
                items.add(Math.min(index++, items.size()), new DashboardItem<>(null, RateAppView_.class));
            }
            if (appRate.isShowBeamPromo()) {
                items.add(Math.min(index++, items.size()), new DashboardItem<>(null, BeamPromoView_.class));
            }
            if (appRate.isShowFeedback()) {
                // The last card reuses index without incrementing because nothing follows it.
                items.add(Math.min(index, items.size()), new DashboardItem<>(null, FeedbackView_.class));
            }
        }
    }

    protected void openManager() {
        // The analytics event is sent before the manager screen opens.
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.UI_PRESSED, "iconManageDashboard");
        getMainActivity().openFragment(DashboardManagerFragment_.builder().build(), true);
    }

    protected void openSearch() {
        // The callback logs the search focus event and sets top-sliding enter and exit animations
        // on the transaction used to open the search screen.
        getMainActivity().openFragment(GlobalSearchFragment_.builder().build(), true, (ft, fragment) -> {
            analyticsUtils.sendEvent(getScreenName(), GACategory.SEARCH_ACTION, GAAction.FOCUS, "global");
            ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_top);
        });
    }

    /**
     * Removes by adapter position with no undo or callback, unlike removeItemWithSnackbar.
     */
    public void removeView(int i) {
        dashboardAdapter.removeItem(i);
    }


    protected void showPersonalizeIcon() {
        // The manager icon is made visible first so the tap-target prompt has a visible menu item
        // with id dashboard_manager to point at.
        managerItem.setVisible(true);
        new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.dashboard_manager)
                .setIconDrawable(VectorDrawableCompat
                        .create(getResources(), R.drawable.ic_personalize, getContext().getTheme())
                        .mutate())
                .setBackgroundColour(ContextCompat.getColor(getContext(), R.color.dark_blue))
                .setFocalColour(ContextCompat.getColor(getContext(), R.color.blue))
                .setPrimaryText(R.string.personalize_dashboard_intro_title)
                .setSecondaryText(R.string.tap_here_to_organise)
                .setIconDrawableColourFilter(ContextCompat.getColor(getContext(), R.color.white))
                .show();
    }

    /**
     * Rebuilds the list, then, if the personalize card is still enabled, hides it; the rebuild has
     * just placed that card at index 0.
     */
    public void hideDashboardItem() {
        reload();
        if (settings.showDashboardPersonalizeCard().get()) {
            hidePersonalizeCard();
        }
    }

    protected void hidePersonalizeCard() {
        // The setting is cleared first so later reloads leave the card out; the card is then
        // removed from position 0, where addPersonalizeItems put it, and the manager icon is
        // highlighted instead.
        settings.showDashboardPersonalizeCard().put(false);
        removeView(0);
        showPersonalizeIcon();
    }


    /**
     * Called once a snackbar removal becomes final, on timeout or when another snackbar replaces
     * it.
     */
    public interface ItemRemovalCallback {
        void onRemove();
    }
}
