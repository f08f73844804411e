package com.melmeren.getresponse.fragments.contacts.details.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.ActivityType;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.ContactActivity;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.ui.CircleStatsUtils;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.views.StatCircleView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * ContactPageFragment containing the contact's activity history.
 */
@EFragment(R.layout.fragment_contact_activity_history_page)
public class ContactActivityHistoryPageFragment extends BaseAAFragment implements ContactPageFragment {
    /**
     * Read from the fragment arguments in onCreate and passed unchanged to the activities request;
     * it stays null when the argument is absent.
     */
    @FragmentArg
    protected String contactId;
    @ViewById(R.id.contacts_page_progress)
    protected View progressView;
    @ViewById(R.id.contacts_plot_scroll_view)
    protected View contentView;
    @ViewById(R.id.contact_activity_history_list)
    protected ViewGroup activityHistoryListView;
    @ViewById(R.id.contact_activity_history_list_container)
    protected ViewGroup activityHistoryContainerView;
    @ViewById(R.id.contact_activity_history_opened_circle)
    protected StatCircleView openedCircle;
    @ViewById(R.id.contact_activity_history_clicked_circle)
    protected StatCircleView clickedCircle;
    @ViewById(R.id.contact_activity_history_message_send)
    protected TextView messageSendView;
    @SystemService
    protected LayoutInflater inflater;

    @Override
    public void setDownloadedContact(Contact downloadedContact) {
    }

    /**
     * Runs each time views are bound. Activities load only once the newsletter map observer holds
     * a value; until then the progress view stays shown.
     */
    @AfterViews
    protected void start() {
        if (data.getNewsletterMapObserver().get() != null) {
            downloadContactActivities();
        }
    }

    /**
     * Asks for activities created in the last three months. Rows are appended to the list and
     * never cleared, so each call adds to what is already there.
     */
    private void downloadContactActivities() {
       connection.getApi().contactActivities(contactId, DateTime.now().minusMonths(3),
                new FragmentCallback.Builder<List<ContactActivity>>(this).
                        onSuccess(result -> {
                            // An empty result hides the container with INVISIBLE rather than GONE,
                            // so the layout keeps its space.
                            activityHistoryContainerView.setVisibility(result.size() > 0 ? View.VISIBLE : View.INVISIBLE);

                            int sendCount = 0;
                            int openCount = 0;
                            int clickedCount = 0;

                            // Every item is counted, but addField skips SEND items, so sends raise
                            // the total without adding a row.
                            for (ContactActivity item : result) {
                                addField(item);

                                // Types other than CLICK, OPEN and SEND, such as GOAL, get a row
                                // but are not counted.
                                switch (item.getActivityType()) {
                                    case CLICK:
                                        clickedCount++;
                                        break;
                                    case OPEN:
                                        openCount++;
                                        break;
                                    case SEND:
                                        sendCount++;
                                        break;
                                }
                            }

                            // For example, 4 sends, 3 opens and 1 click show "4" and give the
                            // circles 3 and 1 against a total of 4.
                            initStats(sendCount, openCount, clickedCount);

                            // Progress is swapped for content only on success; on failure the
                            // progress view stays.
                            progressView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                        })
                        .build());
    }

    /**
     * Creates a new ViewGroup based on the contact's activity item and adds it to the layout.
     * Contact's activity item of {@link ActivityType#SEND} type is ignored.
     *
     * @param item Instance of {@link ContactActivity} holding the contact's activity history item.
     */
    private void addField(ContactActivity item) {
        // SEND items only feed the sent total and never get a row.
        if (!ActivityType.SEND.equals(item.getActivityType())) {
            String date = DateUtils.getAtDateString(getContext(), item.getCreatedOn());
            int drawable = getContactActivityDrawable(item);

            addField(item.getSubject(), date, drawable);
        }
    }

    /**
     * Sets the contact's activity statistics.
     *
     * @param sendCount    Number messages sent to the contact.
     * @param openCount    Number messages the contact opened.
     * @param clickedCount Number messages the contact clicked.
     */
    private void initStats(int sendCount, int openCount, int clickedCount) {
        // Always set, so zero sends shows "0".
        messageSendView.setText(sendCount + "");

        // With no sends the circles are not animated, so a zero total never reaches
        // CircleStatsUtils.
        if (sendCount > 0) {
            handler.post(() -> {
                // The post may run after the fragment has left its activity; return early in that
                // case.
                if (getMainActivity() == null) {
                    return;
                }

                animateCircles(sendCount, openCount, clickedCount);
            });
        }
    }

    /**
     * Animates stat circle views.
     *
     * @param sendCount    Number of messages sent to the contact.
     * @param openCount    Number of messages the contact opened.
     * @param clickedCount Number of messages the contact clicked.
     */
    private void animateCircles(int sendCount, int openCount, int clickedCount) {
        // Both circles are measured against the number of messages sent.
        CircleStatsUtils.init(clickedCircle, clickedCount, sendCount);
        CircleStatsUtils.init(openedCircle, openCount, sendCount);
    }

    /**
     * Adds new view representing a single field in the contact's activity history.
     *
     * @param text      Field name.
     * @param date      Field data.
     * @param iconResId Resource id of the drawable representing the field icon.
     */
    private void addField(String text, String date, int iconResId) {
        // A divider goes only before the second and later rows, so the list reads row, divider,
        // row, with no leading divider.
        if (activityHistoryListView.getChildCount() != 0) {
            View view = inflater.inflate(R.layout.item_divider, activityHistoryListView, false);
            activityHistoryListView.addView(view, activityHistoryListView.getChildCount());
        }

        //creating field view
        View fieldItem = inflater.inflate(R.layout.item_contact_event, activityHistoryListView, false);

        //looking up for essential views
        TextView activityName = fieldItem.findViewById(R.id.contact_event_item_name);
        TextView activityDate = fieldItem.findViewById(R.id.contact_event_item_date);
        ImageView activityIcon = fieldItem.findViewById(R.id.contact_event_item_ico);

        // setting values to the views
        activityName.setText(text);
        activityDate.setText(date);
        activityIcon.setImageResource(iconResId);

        // adding the item to the list
        activityHistoryListView.addView(fieldItem, activityHistoryListView.getChildCount());
    }

    /**
     * Gets drawable resource for activity item based on its type.
     *
     * @param item ContactActivity object containing the contact's activity history item.
     * @return Drawable resource id.
     */
    private int getContactActivityDrawable(ContactActivity item) {
        // Any type other than OPEN and GOAL, CLICK included, uses the clicked icon.
        switch (item.getActivityType()) {
            case OPEN:
                return R.drawable.contact_opened;
            case GOAL:
                return R.drawable.my_goal;
            default:
                return R.drawable.contact_clicked;
        }
    }
}
