/*
 * Screen that arranges dashboard items into active and inactive lists and saves the result. Once
 * its views are bound, init() connects the RecyclerView to the adapter, loads both lists from
 * DashboardManager and then offers the new-item promo dialog. The dialog reports back through
 * addPromoItem, which adds to the adapter's active list. doneClick saves the adapter's lists,
 * notifies the dashboard fragment if it is present, and navigates back.
 */
package com.melmeren.getresponse.fragments.dashboards;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.DashboardManagerAdapter;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.DashboardManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@Title(R.string.personalize_dashboard)
@GA("Dashboard Manager")
@Subtitle(R.string.empty)
public class DashboardManagerFragment extends BaseAAFragment implements DashboardNewItemPromoFragment.AddToDashboard {

    //<editor-fold desc="Attributes">
    public static final String DIALOG_TAG = "Dialog";
    /**
     * Holds the working copy of both lists until doneClick saves them.
     */
    protected DashboardManagerAdapter adapter;
    protected DashboardManager dashboardManager;
    protected RecyclerView recyclerView;
    //</editor-fold>

    //<editor-fold desc="init">
    protected void init() {
        int orange = 0;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.
                Builder(getContext()).
                color(orange).
                sizeResId(R.dimen.small_margin). // size is a dimension resource instead of pixels
                build());
        adapter.attachToRecyclerView(recyclerView);
        // Loads active and inactive items before the promo dialog can add to them through
        // addPromoItem.
        adapter.setItems(dashboardManager.getActiveItems(), dashboardManager.getInactiveItems());
        showPromo();
    }
    //</editor-fold>;

    //<editor-fold desc="Methods">
    protected void showPromo() {
        // Runs delayed, so the fragment may already be detached
        if(!isAdded()) {
            return;
        }
        final FragmentManager fm = getChildFragmentManager();
        // The tag lookup prevents a second dialog when one is already showing, and the
        // getActivity() check guards against a call that arrives after the delay.
        if (shouldDisplayPromoScreen() && fm.findFragmentByTag(DIALOG_TAG) == null && getActivity() != null) {
            DashboardNewItemPromoFragment_.builder().build().show(fm, DIALOG_TAG);
        }
        // Runs after the check, whether or not the dialog was shown.
        dashboardManager.updateDashboardItemCountInPreferences();
    }

    private boolean shouldDisplayPromoScreen() {
        return dashboardManager.hasNewDashboardItems();
    }

    protected void doneClick() {
        // Saves the adapter's current lists, including any card added from the promo.
        dashboardManager.saveItems(adapter.getActiveItems(), adapter.getInactiveItems());
        DashboardFragment fragment = findFragment(DashboardFragment_.class);
        if (fragment != null) {
            // The dashboard is notified only if it is found; the save has already happened either
            // way, and back() follows.
            fragment.hideDashboardItem();
        }
        back();
    }

    @Override
    public void addPromoItem(String id) {
        // Called by the promo dialog with the id of the card it previewed.
        adapter.addToActive(id);
    }
    //</editor-fold>
}
