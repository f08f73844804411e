/*
 * Displays one split test and lets the user act on it. start() attaches a header fragment and an
 * info fragment, builds a pager with one variant page per newsletter, and fills the state label,
 * winner button and finished-test stats from the split test passed in as an argument.
 * refresh(true) downloads the test again by id; on success refreshView stores it as
 * latestSplitTest, rebuilds the pager and views, and pushes it to both child fragments. Choosing a
 * winner reloads the test the same way, and the details button opens the chosen variant's
 * newsletter.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.api.rest.models.split_tests.SplitTestNewsletter;
import com.melmeren.getresponse.api.rest.models.split_tests.SplitTestNewsletterStatus;
import com.melmeren.getresponse.api.rest.models.split_tests.Stage;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.extensions.SplitTestKt;
import com.melmeren.getresponse.fragments.base.details.DetailsFragment;
import com.melmeren.getresponse.managers.NewslettersManager;
import com.melmeren.getresponse.views.stats.StatsFullView;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel;

/**
 * Shows one split test: a header preview, an info panel, a pager with one page per variant, and a
 * stats panel once the test is finished. The split test comes in as a fragment argument; the
 * details button follows the latest downloaded copy.
 */
@Title(R.string.split_tests)
public class SplitTestDetailsFragment extends DetailsFragment {

    /**
     * Split test read from the fragment arguments; its id drives every download and the winner
     * request, so it stays the opening copy even after reloads.
     */
    protected SplitTest initialSplitTest;

    /**
     * Null until the first successful download; showDetailsButton prefers it over initialSplitTest
     * when set.
     */
    private SplitTest latestSplitTest;

    NewslettersManager newslettersManager;

    protected TextView splitTestStateView;

    protected ViewPager variantsPager;

    protected View completedStatsContainer;

    protected StatsFullView completedStats;

    @Override
    protected void updateActionBar(ActionBar actionBar) {
        // Clears the subtitle so only the split test name shows in the bar.
        actionBar.setSubtitle("");
        actionBar.setTitle(initialSplitTest.getName());
        super.updateActionBar(actionBar);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_splittest_details;
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        // Registers this screen's three callbacks with the connector before the base class adds
        // its own.
        connector.connectCallback(chooseWinnerCallback, openDetailsCallback, refreshViewCallback);
        super.onConnectCallbacks(connector);
    }

    protected void start() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.details_preview_container, SplitTestDetailsHeaderFragment_.builder().splitTest(initialSplitTest).build());
        transaction.add(R.id.split_test_details_info_container, SplitTestInfoFragment_.builder().build());
        transaction.commitAllowingStateLoss();
        // The transaction is run at once so both child fragments already sit in their containers
        // when refresh later looks them up by container id.
        executePendingFragmentTransactions();

        createViewPager(initialSplitTest);
        updateViews(initialSplitTest);
        init("SplitTest Statistics");
    }

    private void createViewPager(SplitTest splitTest) {
        FragmentStatePagerAdapter fragmentPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return splitTest.getNewsletters().size();
            }

            @Override
            public Fragment getItem(int position) {
                return SplitTestVariantFragment_.builder().splitTest(splitTest).position(position).build();
            }

            @Override
            public float getPageWidth(int position) {
                // With two or more variants each page takes 95% of the width so the next variant
                // peeks in; a single variant fills the whole pager.
                return getCount() > 1 ? 0.95f : 1f;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every existing page as gone, so pages are
                // rebuilt instead of kept with old split test data.
                return POSITION_NONE;
            }
        };
        // Detaching the old adapter first makes the pager drop its pages before the adapter built
        // for the new split test is attached.
        variantsPager.setAdapter(null);
        variantsPager.setAdapter(fragmentPagerAdapter);
    }

    private void updateViews(SplitTest splitTest) {
        collapseToolbar.setTitle(splitTest.getName());
        splitTestStateView.setText(SplitTestKt.getStatus(splitTest, getContext()));
        // The choose-winner button is shown only in the CHOOSE_WINNING stage; its label is set
        // each time regardless.
        bottomButton.setVisibility(splitTest.getStage().equals(Stage.CHOOSE_WINNING) ? View.VISIBLE : View.GONE);
        bottomButton.setText(R.string.send_best_message);
        // Opens the pager on the winner's page instead of the first variant.
        variantsPager.setCurrentItem(splitTest.getWinnerPosition());
        handleFinishedSplitTest(splitTest);
    }

    private void handleFinishedSplitTest(SplitTest splitTest) {
        // Only a FINISHED test makes the stats container visible and fills it with the winning
        // variant's targets, deliveries, opens and clicks; other stages leave the container as it
        // is.
        if (splitTest.getStage().equals(Stage.FINISHED)) {
            completedStatsContainer.setVisibility(View.VISIBLE);
            completedStats.display(new StatsFullViewModel(
                    splitTest.getWinningTargets(),
                    new StatsFullViewModel.DeliveryStats(
                            splitTest.getWinningDelivered(),
                            splitTest.getWinningScoreOpens(),
                            splitTest.getWinningScoreClicks()
                    )
            ));
        }
    }

    private void refreshView(SplitTest splitTest) {
        // Kept so showDetailsButton works on the newest data rather than on the argument copy.
        latestSplitTest = splitTest;
        createViewPager(splitTest);
        updateViews(splitTest);

        getRefreshableFragment(R.id.details_preview_container).refresh(splitTest);
        getRefreshableFragment(R.id.split_test_details_info_container).refresh(splitTest);
    }

    /**
     * Success rebuilds the screen; onFinish stops the pull-to-refresh spinner once the call ends,
     * whether it succeeded or failed.
     */
    private Callback<SplitTest> refreshViewCallback = new Callback.Builder<SplitTest>()
            .onSuccess(this::refreshView)
            .onFinish(() -> pullToRefreshLayout.setRefreshing(false))
            .build();

    /**
     * After the server accepts the winner, the test is downloaded again so the new stage shows.
     */
    private DialogCallback<SplitTest> chooseWinnerCallback = new DialogCallback.Builder<SplitTest>(this)
            .onSuccess(splitTest -> refresh(true))
            .build();

    @Override
    protected void refresh(boolean loadData) {
        // Without loading, the child fragments are only refilled from the argument copy and no
        // request is made.
        if (!loadData) {
            getRefreshableFragment(R.id.details_preview_container).refresh(initialSplitTest);
            getRefreshableFragment(R.id.split_test_details_info_container).refresh(initialSplitTest);
            return;
        }
        // Downloads by the original id; the result reaches refreshView through
        // refreshViewCallback.
        newslettersManager.downloadSplitTest(initialSplitTest.getId(), generateCallback(refreshViewCallback));
    }

    @Override
    protected Boolean openSeparatePreview() {
        return false;
    }

    void showDetailsButton() {
        // Uses the newest downloaded copy when there is one.
        SplitTest splitTest = latestSplitTest != null ? latestSplitTest : initialSplitTest;
        // Defaults to the first variant; the loop replaces it with a CHOSEN variant, and if
        // several are CHOSEN the last one wins.
        SplitTestNewsletter chosenNewsletter = splitTest.getNewsletters().get(0);
        for (SplitTestNewsletter snl : splitTest.getNewsletters()) {
            if (snl.getStatus().equals(SplitTestNewsletterStatus.CHOSEN)) {
                chosenNewsletter = snl;
            }
        }
        // Fetches the full newsletter; openDetailsCallback then opens its details screen.
        connection.getApi().newsletter(chosenNewsletter.getId(), generateCallback(openDetailsCallback));
    }

    void chooseWinner() {
        // Sends the split test id and its winner's id; the answer goes to chooseWinnerCallback.
        connection.getApi().splitTestChooseWinner(initialSplitTest.getId(), initialSplitTest.getWinner().getId(), generateCallback(chooseWinnerCallback));
    }

    /**
     * Opens the fetched newsletter in a details fragment on the main activity.
     */
    private DialogCallback<Newsletter> openDetailsCallback = new DialogCallback
            .Builder<Newsletter>(this)
            .onSuccess(newsletter -> {
                getMainActivity().openFragment(NewsletterDetailsFragment_.builder().newsletter(newsletter).build(), true);
            }).build();

}
