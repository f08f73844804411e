/*
 * Shows one invitation message as a pager page. From the message id argument it first shows a
 * thumbnail. It then issues two requests, one for the newsletter and one for its total send
 * statistics. Each response fills its own part of the page: the name and date line, or the
 * statistics view. The show-details button requests the newsletter again and opens its details
 * screen when that request succeeds.
 */
package com.melmeren.getresponse.fragments.webinars;

import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.views.NewsletterImageView;
import com.melmeren.getresponse.views.stats.StatsFullView;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDateTime;

@EFragment(R.layout.item_webinar_invite_message)
public class WebinarInviteMessageFragment extends BaseAAFragment {

    @FragmentArg
    protected String messageId;

    @ViewById(R.id.imageView)
    NewsletterImageView imageView;

    @ViewById(R.id.variant_name)
    TextView variantName;

    @ViewById(R.id.test_description)
    TextView testDescription;

    @ViewById(R.id.messages_popup_menu_for_section)
    ImageView splitTestPopupMenu;

    @ViewById(R.id.show_details_btn)
    TextView showDetailsButton;

    @ViewById(R.id.stats_full_view)
    StatsFullView statsFullView;

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // Registers all three callbacks that the requests below pass through generateCallback.
        callbacksConnector.connectCallback(downloadNewsletterCallback, downloadStatsCallback,
            openMessageDetailsCallback);
    }

    @AfterViews
    protected void init() {
        // The thumbnail is built from the id alone, so it can show before the newsletter arrives.
        imageManager.showThumb(Newsletter.createForId(messageId), imageView, true);
        connection.getApi().newsletter(messageId, generateCallback(downloadNewsletterCallback));
        connection.getApi()
            .newsletterTotalStatistics(messageId, generateCallback(downloadStatsCallback));
    }

    private Callback<Newsletter> downloadNewsletterCallback = new Callback.Builder<Newsletter>()
        .onSuccess(this::update)
        .build();

    private void update(Newsletter newsletter) {
        variantName.setText(newsletter.getName());
        // The date line depends on sendOn. With none, it shows the creation date and a preview
        // label. A sendOn later than now, such as tomorrow, shows the scheduled date and a preview
        // label. A past sendOn shows the send date and a show-details label.
        if (newsletter.getSendOn() == null) {
            testDescription.setText(DateUtils.getCreatedOnString(getContext(), newsletter.getCreatedOn()));
            showDetailsButton.setText(R.string.preview);
        } else if (newsletter.getSendOn().isAfter(LocalDateTime.now())) {
            testDescription.setText(DateUtils.getScheduledOnString(getContext(), newsletter.getSendOn()));
            showDetailsButton.setText(R.string.preview);
        } else {
            showDetailsButton.setText(R.string.show_details);
            testDescription.setText(DateUtils.getSendAtDateString(getContext(), newsletter.getSendOn()));
        }
    }

    private Callback<List<SendStatistics>> downloadStatsCallback = new Callback.Builder<List<SendStatistics>>()
        .onSuccess((sendStatisticsList) ->
            statsFullView.display(StatsFullViewModel.fromFirstElementOfSendStatisticsList(sendStatisticsList)))
        .build();

    @Click(R.id.show_details_btn)
    void clickShowDetails() {
        // Fetches the newsletter afresh rather than reusing the one shown, through the
        // DialogCallback bound to this fragment.
        connection.getApi()
            .newsletter(messageId, generateCallback(openMessageDetailsCallback));
    }

    private DialogCallback<Newsletter> openMessageDetailsCallback = new DialogCallback.Builder<Newsletter>(this)
        .onSuccess((newsletter) -> getMainActivity()
            .openFragment(NewsletterDetailsFragment_.builder().newsletter(newsletter).build(), true))
        .build();
}
