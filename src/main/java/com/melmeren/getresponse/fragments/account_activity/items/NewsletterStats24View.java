/*
 * Shows a newsletter's statistics for the 24 hours after sending as an account activity item. It
 * is dated one day after the send time, and tapping it opens the newsletter details. bind first
 * shows "-" placeholders and then fills the open and click percentages once MessageManager returns
 * the statistics list.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.ViewCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.managers.MessageManager;

import org.joda.time.LocalDateTime;

import java.util.List;

public class NewsletterStats24View extends AccountActivityItemView<Newsletter> implements CustomViewAdapter.Clickable {

    /**
     * Together with clickStatsView and messageManager, this field is assigned by
     * NewsletterStats24View_ and must be set before bind or showStats runs.
     */
    TextView openStatsView;

    TextView clickStatsView;

    MessageManager messageManager;

    public NewsletterStats24View(Context context) {
        super(context);
    }

    @Override
    public void bind(Newsletter item) {
        // This check runs before super.bind, so it compares the new item with the one getItem()
        // returned before this bind. For example, rebinding id 7 over id 7 keeps the old figures
        // until the download returns, while id 7 over id 5, or a first bind, resets them to "-".
        boolean showLoader = getItem() == null || !item.getId().equals(getItem().getId());
        super.bind(item);

        if (showLoader)
            showStats("-", "-");

        // A download starts on every bind, including a rebind of the same id. Each returned entry
        // is folded into one fresh SendStatistics through SendStatistics.merge, so an empty list
        // shows whatever a new SendStatistics reports.
        messageManager.downloadStatisticsFor24h(item, ViewCallback.<List<SendStatistics>>builder(this).onSuccess(sendStatisticsList -> {
            SendStatistics statistics = new SendStatistics();
            for (SendStatistics model : sendStatisticsList) {
                SendStatistics.merge(statistics, model);
            }
            showStats(statistics.getUniqueOpenedPercent() + "%", statistics.getUniqueClickedPercent() + "%");

        }).build());
    }

    /**
     * Each label is the given value, a space, then the localized word, so an open percent of 42
     * becomes "42% " followed by the opened string.
     */
    private void showStats(String openPercent, String clickPercent) {
        openStatsView.setText(openPercent + " " + getContext().getString(R.string.opened));
        clickStatsView.setText(clickPercent + " " + getContext().getString(R.string.clicked));
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_menu_newsletters;
    }

    @Override
    public String getText() {
        return getResources().getString(R.string.newsletter_stats_24, getItem().getName());
    }

    @Override
    public LocalDateTime getDate() {
        // The item is dated exactly one day after getSendOn, matching the 24-hour window the stats
        // cover.
        return getItem().getSendOn().plusDays(1);
    }

    @Override
    public void onClick() {
        getMainActivity().openFragment(
                NewsletterDetailsFragment_.builder().
                        newsletter(getItem()).
                        build(), true);
    }
}
