/*
 * Dashboard card for the first scheduled newsletter. bind picks it from the shared newsletters
 * list and shows its subject, send time and a thumbnail. It then requests the full newsletter to
 * decide whether the time-travel marker is visible. Tapping the card logs a UI event and opens the
 * details screen for that same newsletter object.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.extensions.ListKt;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.utils.data.DateTimeUtils;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dashboard_next_message)
public class NextMessageView extends DashboardView<Void> implements CustomViewAdapter.Clickable {

    public static DashboardManagerItem item =
            new DashboardManagerItem(
                    "NEXT_MESSAGE",
                    R.string.next_message,
                    DashboardManagerItem.PRIORITY_NEXT_MESSAGE,
                    NextMessageView::isPermitted
            );

    /**
     * The card is offered only to accounts allowed to read and manage broadcasts.
     */
    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGrantedReadManageBroadcast();
    }

    public static String ITEM_ID = "NEXT_MESSAGE";

    @ViewById(R.id.dashboard_next_message_subject)
    protected TextView nextMessageSubjectView;

    @ViewById(R.id.dashboard_next_message_scheduled)
    protected TextView nextMessageScheduledView;

    @ViewById(R.id.dashboard_next_message_preview)
    protected ImageView nextMessagePreview;

    @ViewById(R.id.dashboard_next_time_travel_container)
    protected View timeTravelContainer;

    @Bean
    protected Connection connection;

    @Bean
    protected DateTimeUtils dateTimeUtils;

    /**
     * Set on each bind from the newsletters list and read later by onClick; it stays null when
     * nothing is scheduled.
     */
    private Newsletter nextMessage;

    public NextMessageView(Context context) {
        super(context);
    }

    @Override
    public void bind(Void object) {
        // Nothing is shown until the newsletters list has been loaded at least once.
        if (!data.getNewslettersObserver().isSet()) return;
        nextMessage = ListKt.getFirstScheduled(data.getNewslettersObserver().get());


        // When no newsletter is scheduled, the views keep whatever they showed before.
        if (nextMessage != null) {
            nextMessageSubjectView.setText(nextMessage.getSubject());
            nextMessageScheduledView.setText(DateUtils.getAtDateString(getContext(), nextMessage.getSendOn()));
            imageManager.showThumb(nextMessage, nextMessagePreview);

            // The send settings are not taken from the list entry; a separate request loads the
            // newsletter by id, and its response sets the marker.
            connection.getApi().newsletter(nextMessage.getId(),
                    new Callback.Builder<Newsletter>()
                            .onSuccess(newsletter -> timeTravelContainer.setVisibility(
                                    newsletter.getSendSettings().isTimeTravel() ? VISIBLE : INVISIBLE
                            ))
            );
        }
    }

    @Override
    public void onClick() {
        // The press is logged under the label nextMessageContent before the details screen opens.
        sendClickUi("nextMessageContent");
        getMainActivity().openFragment(NewsletterDetailsFragment_
                .builder()
                .newsletter(nextMessage)
                .build(),
                true);
    }
}
