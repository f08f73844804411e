/*
 * Dashboard card listing the most recent contacts. bind sets the "see all" button's text from the
 * contact count across all campaigns, and makes the button open the full list of last-subscribed
 * contacts. It then requests the latest contacts. On success it rebuilds the container with one
 * clickable row per contact, each opening that contact's details. On error it empties the
 * container and hides the button. The static item registers the card behind the read email
 * analytics permission.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment;
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment_;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.ui.contacts.lists.lastSubscribed.LastSubscribedContactListFragment;
import com.melmeren.getresponse.views.dashboard.ContactItemView;
import com.melmeren.getresponse.views.dashboard.ContactItemView_;
import com.melmeren.getresponse.views.dashboard.DashboardView;

import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class LastSubscribersView extends DashboardView<Void> {

    public static String ITEM_ID = "LAST_SUBSCRIBERS";
    /**
     * Registration whose text function returns null, followed by a trailing false flag passed to
     * DashboardManagerItem.
     */
    public static DashboardManagerItem item = new DashboardManagerItem(
            ITEM_ID,
            R.string.last_subscribers,
            DashboardManagerItem.PRIORITY_LAST_SUBSCRIBERS,
            LastSubscribersView::isPermitted,
            (context) -> null,
            false);

    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGrantedReadEmailAnalytics();
    }

    /**
     * Passed to getLastContacts as the number of contacts to fetch.
     */
    private static final int SUBSCRIBERS_COUNT = 3;

    TextView seeAllButton;

    LinearLayout itemsContainer;

    ContactsManager contactManager;

    public LastSubscribersView(Context context) {
        super(context);
    }

    @Override
    public void bind(Void item) {
        // One PrettyTime instance is shared by every row built during this bind.
        PrettyTime prettyTime = new PrettyTime();
        seeAllButton.setText(getResources().getString(R.string.see_all_items_, contactManager.getContactAmountForAllCampaigns()));
        seeAllButton.setOnClickListener(v -> getMainActivity().openFragment(LastSubscribedContactListFragment.create(), true));

        // The activity is captured before the request so that each row's click handler can open
        // fragments. The cast requires the context to be a MainActivity.
        MainActivity activity = (MainActivity) getContext();
        contactManager.getLastContacts(SUBSCRIBERS_COUNT, new Callback.Builder<List<Contact>>()
                .onSuccess(result -> {
                    // The container is cleared at the start of both callbacks, so repeated binds
                    // replace the rows instead of adding more.
                    itemsContainer.removeAllViews();
                    // The button is shown again on success because an earlier error may have
                    // hidden it.
                    seeAllButton.setVisibility(VISIBLE);
                    for (Contact contact : result) {
                        ContactItemView view = ContactItemView_.build(getContext(), null);
                        view.setup(contact, prettyTime);
                        view.setOnClickListener(view1 -> {
                            // Each row's listener captures its own contact, so a click opens that
                            // contact's details with wrapView set to true.
                            ContactDetailsFragment contactDetailsFragment = ContactDetailsFragment_.builder().wrapView(true).contact(contact).build();
                            activity.openFragment(contactDetailsFragment, true);
                        });
                        itemsContainer.addView(view);
                    }
                })
                .onError((BinaryOperator<JudoException>) exception -> {
                    itemsContainer.removeAllViews();
                    seeAllButton.setVisibility(GONE);
                })
                .build());
    }

}
