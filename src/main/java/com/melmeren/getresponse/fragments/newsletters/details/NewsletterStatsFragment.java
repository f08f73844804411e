/*
 * Shows a message's sending statistics: totals, an hourly plot of opens, per-link clicks, and
 * desktop versus mobile opens. refresh is the entry point. It downloads all-time statistics, and
 * the callback showTotalStats fills the summary views. Depending on the message type and on
 * whether anything was opened or sent, that callback chains the 24-hour download that draws the
 * plot and the details download that builds the link list. refresh also starts the
 * client-statistics download. Each download reports back through a FragmentCallback bound to this
 * fragment. NewsletterStatsFragment_ assigns the view fields, inflater and managers before init
 * and refresh run.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Clicktrack;
import com.melmeren.getresponse.api.rest.models.Grouping;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistics;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;
import com.melmeren.getresponse.managers.MessageManager;
import com.melmeren.getresponse.ui.contacts.lists.clicked.ClickedContactListFragment;
import com.melmeren.getresponse.ui.contacts.lists.opened.OpenedContactListFragment;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.CollectionUtils;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.views.NumberFormatter;
import com.melmeren.getresponse.views.StatCircleView;
import com.melmeren.getresponse.views.stats.NewsletterStatsView;
import com.melmeren.getresponse.views.stats.PlotView;
import com.melmeren.getresponse.views.stats.StatsFullView;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class NewsletterStatsFragment
    extends BaseAAFragment
    implements RefreshableFragment<GetResponseRestApi>
{

    /**
     * The concrete type of this message (Newsletter or Autoresponder) decides which panels are
     * shown and which time base the plot uses.
     */
    protected  Message message;

    protected NewsletterStatsView statsView;

    protected StatsFullView newsletterStats;

    protected PlotView openedPlot;

    protected View openedPlotContainer;

    protected ViewGroup linksContainer;

    protected View linksView;

    protected TextView valueView;

    protected TextView dateView;

    protected TextView plotBottomLegendLeft;

    protected TextView plotBottomLegendCenter;

    protected TextView plotBottomLegendRight;

    protected TextView newsletterStatsOpenedTitle;

    protected StatCircleView desktopClientView;

    protected StatCircleView mobileClientView;

    protected View clientsView;

    protected ViewGroup animationContainer;

    /**
     * Used only by addLink to inflate each link row and the divider after it.
     */
    protected LayoutInflater inflater;

    protected MessageManager messageManager;

    protected NumberFormatter numberFormatter;

    /**
     * Animates openedPlot's progress from 0 to 100; it is kept so it can be cancelled before a
     * redraw or when the view is destroyed.
     */
    private ObjectAnimator plotProgressAnimator;

    /**
     * Must run after the views are bound, because it dereferences animationContainer and
     * newsletterStats. Setting the start delays to zero makes the container's appear and disappear
     * transitions begin at once.
     */
    protected void init() {
        animationContainer.getLayoutTransition().setStartDelay(LayoutTransition.APPEARING, 0);
        animationContainer.getLayoutTransition().setStartDelay(LayoutTransition.DISAPPEARING, 0);
        newsletterStats.setOpenedClickListener(view -> opensClick());
        newsletterStats.setClickedClickListener(view -> clickedClick());
    }

    protected void downloadPlotData() {
        // Autoresponders get the last-24-hours title; every other message gets the first-24-hours
        // title.
        if (message instanceof  Autoresponder) {
            newsletterStatsOpenedTitle.setText(getString(R.string.last_24_hours_opened));
        } else {
            newsletterStatsOpenedTitle.setText(getString(R.string.first_24_hours_opened));
        }
        // showTotalStats calls this only when sendOn is set or the message is an Autoresponder. A
        // Newsletter is plotted from its send time; anything else is plotted from now minus one
        // day.
        messageManager.downloadStatisticsFor24h(message,
                new FragmentCallback.Builder<List<SendStatistics>>(this)
                    .onSuccess(o -> showData(o, message instanceof  Newsletter? message.getSendOn().toDateTime():  DateTime.now().minusDays(1)))
                    .build());
    }

    private void showData(List<SendStatistics> statistics, DateTime baseTime) {
        // The keys are sorted chronologically, and plotData[i] holds the count for keys[i]. This
        // alignment lets the tap handlers in drawPlot use the same index x for both values and
        // dates.
        Map<LocalDateTime, Integer> hourlyOpens = StatisticsUtils.makeUniqueOpenedStatsForLastDay(statistics, baseTime);

        List<Integer> plotData = new ArrayList<>();
        List<LocalDateTime> keys = new ArrayList<>(hourlyOpens.keySet());
        Collections.sort(keys);

        for (LocalDateTime key : keys) {
            plotData.add(hourlyOpens.get(key));
        }

        List<LocalDateTime> dateTimesKeys = new ArrayList<>(hourlyOpens.keySet());
        Collections.sort(dateTimesKeys);
        drawPlot(plotData,dateTimesKeys );

        setPlotBottomLegend(keys);
    }

    private void setPlotBottomLegend(List<LocalDateTime> keys) {
        // Labels the first, middle and last keys and expects at least one key. The middle index is
        // (size - 1) / 2: with 24 keys it is 11, with 5 keys it is 2.
        String pattern = StatisticsUtils.getLocalDateTimePattern(Grouping.HOURLY);
        plotBottomLegendLeft.setText(keys.get(0).toString(pattern));
        plotBottomLegendCenter.setText(keys.get((keys.size() - 1) / 2).toString(pattern));
        plotBottomLegendRight.setText(keys.get(keys.size() - 1).toString(pattern));
    }

    private void drawPlot(List<Integer> plotData, final List<LocalDateTime> dateTimesKeys) {
        // The value from CollectionUtils.getMaxValue becomes the top of the y axis, and the legend
        // shows it, its half, and 0. If it returns 40, the labels are 40, 20 and 0; if it returns
        // 5, they show 5, 2.5 and 0, formatted by NumbersUtils.
        int roundedMaxY = CollectionUtils.getMaxValue(plotData, 5);
        openedPlot.setFirstNotZero(true);
        openedPlot.setIntegerData(plotData, roundedMaxY);
        openedPlot.setStyleFilled(true);
        openedPlot.setLegend(NumbersUtils.numberFormatter((double) roundedMaxY), NumbersUtils.numberFormatter(roundedMaxY / 2d), "0");

        // The null check covers taps that arrive after onDestroyView in NewsletterStatsFragment_
        // has cleared the views. valueView and dateView are cleared together, so one check covers
        // both.
        openedPlot.setOnTap(visible -> {
            if (valueView != null) {
                valueView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                dateView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // x indexes both plotData and dateTimesKeys, which showData builds in the same sorted
        // order.
        openedPlot.setOnValueTap(x -> {
            if (valueView != null) {
                valueView.setText(NumbersUtils.numberFormatter(plotData.get(x)));
                dateView.setText(dateTimeUtils.getLongDateTimeFormatter().print(dateTimesKeys.get(x)));
            }
        });
        // Cancelling first keeps two animators from driving the same progress property when the
        // plot is redrawn on a later refresh.
        cancelPlotProgressAnimator();
        // Runs for 2000 ms; the AccelerateInterpolator starts the fill slowly and speeds it up
        // toward 100.
        plotProgressAnimator = ObjectAnimator.ofInt(openedPlot, "progress", 0, 100).setDuration(2000);
        plotProgressAnimator.setInterpolator(new AccelerateInterpolator());
        plotProgressAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the animator stops updating openedPlot before the
        // subclass nulls the view fields.
        cancelPlotProgressAnimator();
        super.onDestroyView();
    }

    private void cancelPlotProgressAnimator() {
        if (plotProgressAnimator != null) {
            plotProgressAnimator.cancel();
            plotProgressAnimator = null;
        }
    }

    /**
     * Starts the all-time statistics download and the client download without waiting for either
     * one to finish.
     */
    public void refresh(GetResponseRestApi restApi) {
        messageManager.downloadStatisticsForAllTime(message,
                new FragmentCallback.Builder<List<SendStatistics>>(this)
                .onSuccess(this::showTotalStats)
                .build());
        downloadClientStats();
    }

    private void downloadClientStats() {
        // Only newsletters show the desktop and mobile split; for other messages the panel is
        // hidden and nothing is downloaded.
        if (message instanceof Newsletter) {
            clientsView.setVisibility(View.VISIBLE);
            messageManager.downloadEmailClientStatistics(message,
                    new FragmentCallback.Builder<ClientStatistics>(this)
                    .onSuccess(this::showMobileStats)
                    .build());
        } else {
            clientsView.setVisibility(View.GONE);
        }
    }

    private void showMobileStats(ClientStatistics statistics) {
        float desktopOpens = statistics.getDesktop().getTotalMessageOpens();
        float mobileOpens = statistics.getMobile().getTotalMessageOpens();
        // Math.max(1, sum) keeps the total at least 1. With 0 desktop and 0 mobile opens, each
        // circle gets 0 of 1; with 30 and 10 opens, they get 30 of 40 and 10 of 40.
        final float sum = desktopOpens + mobileOpens;

        desktopClientView.setValue(desktopOpens, Math.max(1, sum));
        mobileClientView.setValue(mobileOpens, Math.max(1, sum));

        mobileClientView.setOnClickListener(v -> {
            // The detail screen opens only when this side has at least one open. The mobile circle
            // uses the builder's default tab, while the desktop circle passes desktopTab(true).
            if (mobileOpens > 0) {
                getMainActivity().openFragment(NewsletterClientStatsFragment_.builder()
                        .statistics(statistics)
                        .title(message.getName())
                        .build(), true);
            }
        });

        desktopClientView.setOnClickListener(v -> {
            if (desktopOpens > 0) {
                getMainActivity().openFragment(NewsletterClientStatsFragment_.builder()
                        .desktopTab(true)
                        .statistics(statistics)
                        .title(message.getName())
                        .build(), true);
            }
        });
    }

    private void addLink(Clicktrack clicktrack) {
        // Inflated with attachToRoot false and then added explicitly. Each row is followed by a
        // divider, so the container ends with a divider.
        View linkView = inflater.inflate(R.layout.item_link, linksContainer, false);

        TextView linkUrl = (TextView) linkView.findViewById(R.id.link_url);
        TextView linkClicks = (TextView) linkView.findViewById(R.id.link_clicks);

        linkUrl.setText(clicktrack.getUrl());
        linkClicks.setText(getString(R.string.clicked_on, clicktrack.getAmount()));

        linkView.setOnClickListener(v -> {
            // Opening the contact list requires the read and search contacts permission and at
            // least one click on this link.
            if (permissionManager.isGrantedReadSearchContacts() && clicktrack.getAmount() > 0) {
                getMainActivity().openFragment(ClickedContactListFragment
                        .create(message, clicktrack.getId()), true);
            }
        });

        linksContainer.addView(linkView);

        final View itemDivider = inflater.inflate(R.layout.item_divider, linksContainer, false);

        linksContainer.addView(itemDivider);
    }

    protected void opensClick() {
        if (permissionManager.isGrantedReadSearchContacts()) {
            getMainActivity().openFragment(OpenedContactListFragment.create(message), true);
        }
    }

    protected void clickedClick() {
        if (permissionManager.isGrantedReadSearchContacts()) {
            // A null clicktrack id asks for contacts who clicked any link; addLink passes a
            // specific id instead.
            getMainActivity().openFragment(ClickedContactListFragment.create(message, null), true);
        }
    }

    private void showTotalStats(List<SendStatistics> statistics) {
        // An empty result falls back to a blank SendStatistics, so the views below still receive
        // an object to display.
        SendStatistics stats = statistics.isEmpty() ? new SendStatistics() : statistics.get(0);

        statsView.setStats(stats);
        // When nothing was sent, the summary view is hidden.
        if (stats.getSent() == 0) {
            statsView.setVisibility(View.GONE);
        }

        newsletterStats.display(StatsFullViewModel.fromSendStatistics(stats));

        // The plot section is considered only when the message has a send time or is an
        // Autoresponder. It is shown, and its data downloaded, only if something was opened.
        if (message.getSendOn() != null || message instanceof Autoresponder) {
            openedPlotContainer.setVisibility(stats.hasBeenOpened() ? View.VISIBLE : View.GONE);
            if(stats.hasBeenOpened()) {
                downloadPlotData();
            }
        }

        // Link details are requested only when details permission is granted and at least one
        // message was sent; otherwise any existing link rows are removed.
        if (permissionManager.hasPermissionToDetails(message) && stats.getSent() > 0) {
            messageManager.downloadMessageDetails(message,
                    new FragmentCallback.Builder<Message>(this)
                            .onSuccess(this::showMessageDetails)
                            .build());
        } else {
            linksContainer.removeAllViews();
        }
    }

    /**
     * The parameter shadows the message field, so the click tracks come from the downloaded
     * details, not from the argument.
     */
    private void showMessageDetails(final Message message) {
        if (message.getClickTracks() != null && !message.getClickTracks().isEmpty()) {
            linksView.setVisibility(View.VISIBLE);
            // Clearing before adding keeps repeated refreshes from duplicating link rows.
            linksContainer.removeAllViews();

            for (Clicktrack clicktrack : message.getClickTracks()) {
                addLink(clicktrack);
            }
        } else {
            linksView.setVisibility(View.GONE);
        }
    }
}
