/*
 * Dashboard card for one pinned autoresponder. bind fills the subject, thumbnail, status and
 * day-of-cycle views. When the contact count is unknown or positive, it also requests total
 * statistics and writes the open and click rates when they arrive. Unpinning removes the card
 * through the fragment's snackbar flow and drops the id from the persisted pin list. While the
 * view is attached, a permissions observer shows or hides the statistics area.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.github.kubatatami.judonetworking.observers.WrapperObserver;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.api.rest.models.account.Permissions;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.extensions.AutoresponderKt;
import com.melmeren.getresponse.fragments.autoresponders.details.AutoresponderDetailsFragment;
import com.melmeren.getresponse.fragments.autoresponders.details.AutoresponderDetailsFragment_;
import com.melmeren.getresponse.managers.AutorespondersManager;
import com.melmeren.getresponse.managers.AutorespondersManager_;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.models.lists.AutoresponderPinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.data.PinnedUtils;
import com.melmeren.getresponse.utils.ui.ViewCompatUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;

import java.util.List;

public class AutoresponderPinView extends DashboardView<Autoresponder> implements CustomViewAdapter.Clickable {

    public static String ITEM_ID = "AUTORESPONDER_PIN";

    /**
     * The card is offered only when isPermitted passes. Its subtitle is built from how many
     * autoresponders are currently pinned.
     */
    public static DashboardManagerItem item = new DashboardManagerItem(ITEM_ID, R.string.pinned_autoresponders, DashboardManagerItem.PRIORITY_AUTORESPONDER, AutoresponderPinView::isPermitted, context -> {
        AutorespondersManager manager = AutorespondersManager_.getInstance_(context);
        return PinnedUtils.getPinnedItemsText(context, manager.getPinnedItems().size());
    });

    protected Connection connection;

    public static boolean isPermitted(PermissionManager permissionManager) {
        // Both conditions must hold: autoresponders shown and email analytics readable.
        return permissionManager.shouldShowAutoresponders() && permissionManager.isGrantedReadEmailAnalytics();
    }

    protected TextView pinMessageSubjectView;

    protected TextView numberOfContactsView;

    protected ImageView messageCalendarView;

    protected TextView dayOfCycleView;

    protected TextView activeStateView;

    protected TextView messageStatusView;

    protected TextView lastOpenedView;

    protected TextView lastClickedView;

    protected ImageView pinMessagePreview;

    protected View unpinView;

    protected View bottomContainer;

    private Autoresponder pinAutoresponder;

    public AutoresponderPinView(Context context) {
        super(context);
    }

    protected void unpinClick() {
        sendClickUi("unpinAutoresponder");
        // Copied to a final local so the deferred removal still targets this autoresponder even if
        // the view is rebound before it runs.
        final Autoresponder unpinnedAutoresponder = pinAutoresponder;
        getFragment().removeItemWithSnackbar(
                getResources().getString(R.string.unpin_, unpinnedAutoresponder.getName()),
                getAdapterPosition(),
                () -> {
                    // When run, loads the persisted pin list, removes this autoresponder's id and
                    // saves the list back.
                    AutoresponderPinList pinMessages = PersistUtils.get(getMainActivity(), AutoresponderPinList.class);
                    pinMessages.remove(unpinnedAutoresponder.getId());
                    PersistUtils.save(getMainActivity(), pinMessages);
                }
        );
    }

    /**
     * Held in a field so the same observer instance is both added on attach and deleted on detach.
     */
    private WrapperObserver<Permissions> permissionsObserver = this::permissionsObserverChanged;

    private void permissionsObserverChanged(Permissions permissions) {
        // Each call first resets to VISIBLE and then hides the container when neither statistics
        // permission is granted, so the result does not depend on the previous state. INVISIBLE
        // keeps the container's layout space.
        bottomContainer.setVisibility(View.VISIBLE);
        if (!permissionManager.isGrantedAnyOf("read/statistics_email_analytics", "write/statistics_email_analytics")) {
            bottomContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // notifyNow applies the current permissions at once instead of waiting for the next
        // change.
        data.getPermissionsObserver().addObserver(permissionsObserver).notifyNow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer on detach stops a detached view from being updated and keeps the
        // shared observer from holding on to it.
        data.getPermissionsObserver().deleteObserver(permissionsObserver);
    }

    @Override
    public void bind(Autoresponder data) {
        this.pinAutoresponder = data;
        pinMessageSubjectView.setText(data.getSubject());
        imageManager.showThumb(data, pinMessagePreview);
        // Level 1 marks an enabled autoresponder, level 0 any other status.
        messageCalendarView.setImageLevel(Status.ENABLED.equals(data.getStatus()) ? 1 : 0);

        // A time-based autoresponder shows its day number, blue if enabled and gray otherwise. Any
        // other kind shows an action icon as the background with empty text.
        if (data.isTimeBased()) {
            int color = Status.ENABLED.equals(data.getStatus()) ? R.color.blue : R.color.gray;
            dayOfCycleView.setTextColor(ContextCompat.getColor(getContext(), color));
            dayOfCycleView.setText(data.getTriggerSettings().getDayOfCycle().toString());
            ViewCompatUtils.setBackground(dayOfCycleView, null);
        } else {
            dayOfCycleView.setText("");
            Drawable drawable = AutoresponderDetailsFragment.getActionBasedIconDrawable(getMainActivity(), data);
            ViewCompatUtils.setBackground(dayOfCycleView, drawable);
        }
        activeStateView.setText(Status.ENABLED.equals(data.getStatus()) ? R.string.on : R.string.off);

        messageStatusView.setText(AutoresponderKt.getStatusText(data, getMainActivity()));
        // An unknown (null) count shows "-" and still goes on to fetch statistics below.
        numberOfContactsView.setText(data.getContactAmount() == null ? "-" : data.getContactAmount() + "");
        // A count of 0 or less shows 0 % for both rates and skips the network request.
        if (data.getContactAmount() != null && data.getContactAmount() <= 0) {
            lastOpenedView.setText("0 %");
            lastClickedView.setText("0 %");
            return;
        }

        connection.getApi()
                .autoresponderTotalStatistics(data.getId(), new FragmentCallback.Builder<List<SendStatistics>>(getFragment())
                        .onSuccess((r) -> {
                            // An empty response gets a default SendStatistics so r.get(0) does not
                            // throw.
                            if (r.isEmpty()) {
                                r.add(new SendStatistics());
                            }
                            SendStatistics sendStatistics = r.get(0);
                            // The sent count is stored on the model even when the view has since
                            // been rebound, so later binds of that autoresponder see it.
                            data.setContactAmount(sendStatistics.getSent());
                            // The view was rebound to another autoresponder while the request ran,
                            // so its fields must not be overwritten with this result.
                            if (pinAutoresponder != data) {
                                return;
                            }
                            lastOpenedView.setText(sendStatistics.getUniqueOpenedPercent() + "%");
                            lastClickedView.setText(sendStatistics.getUniqueClickedPercent() + "%");
                            numberOfContactsView.setText(data.getContactAmount() + "");
                        }).build());

    }

    @Override
    public void onClick() {
        // Opens the details screen for whichever autoresponder was bound last.
        AutoresponderDetailsFragment fragment = AutoresponderDetailsFragment_.builder()
                .autoresponder(pinAutoresponder)
                .build();
        getMainActivity().openFragment(fragment, true);
    }
}
