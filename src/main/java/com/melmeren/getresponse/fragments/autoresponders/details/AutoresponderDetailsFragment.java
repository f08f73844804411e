/*
 * Shows one autoresponder's details (status, trigger day or action icon, campaign names, contact
 * count and statistics) and an options menu that acts on it. The held autoresponder comes from
 * fragment arguments or saved state. start() draws it only once data has been downloaded, and the
 * data observer swaps in newer copies with the same id and redraws. Menu actions call the API
 * through callbacks registered in onConnectCallbacks; their success handlers refresh or remove the
 * autoresponder through the manager, or open the edit flow. The menu, pin and icon helpers are
 * static and take the fragment or autoresponder as parameters, so they read no instance state.
 */
package com.melmeren.getresponse.fragments.autoresponders.details;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.extensions.AutoresponderKt;
import com.melmeren.getresponse.fragments.autoresponders.add.Step4AutoresponderSummaryFragment_;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.MessageDetailsFragment;
import com.melmeren.getresponse.managers.AutorespondersManager;
import com.melmeren.getresponse.managers.MessageManager;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.lists.AutoresponderPinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ui.AppBarScrollUtils;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;
import com.melmeren.getresponse.utils.ui.ViewCompatUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Title(R.string.autoresponders)
public class AutoresponderDetailsFragment extends MessageDetailsFragment {
    /**
     * Analytics screen name used only by the edit event in detailsCallback; the other click events
     * use getScreenName() instead.
     */
    private static final String SCREEN_NAME = "Autoresponder details";

    protected TextView statusView;

    protected TextView contactsView;

    protected TextView noContactsView;

    protected TextView subjectView;

    protected TextView activeStateView;

    protected TextView dayOfCycleView;

    protected ImageView calendarView;

    protected TextView campaignView;

    protected TextView dataDateView;

    /**
     * Set from fragment arguments or saved state before the views are bound, and later replaced by
     * observer updates; most methods dereference it without a null check, while refresh checks it
     * first.
     */
    protected Autoresponder autoresponder;
    /**
     * Resolved color ints, not resource ids, filled in during the subclass's init_; initStatus
     * uses them for the day-of-cycle text.
     */
    protected int blue, gray;

    protected AutorespondersManager autorespondersManager;

    protected MessageManager messageManager;

    /**
     * Registered in onConnectCallbacks and wrapped with generateCallback in turnOnOff; on success
     * the returned autoresponder is handed to the manager to refresh its stored copy.
     */
    Callback<Autoresponder> changeStatusCallback = ((DialogCallback.Builder<Autoresponder>)
            new DialogCallback.Builder<Autoresponder>(this)
                    .onSuccess((result)-> autorespondersManager.refreshAutoresponder(result)))
            .build();

    /**
     * Receives the message details requested in openEdit. A non-null result is cast to
     * Autoresponder and opened in the summary step in edit mode, while a null result shows the
     * unknown-error toast instead.
     */
    Callback<Message> detailsCallback = ((Callback.Builder<Message>)
            new Callback.Builder<Message>()
                    .onSuccess(result -> {
                        analyticsUtils.sendClickUi(SCREEN_NAME, "editAutoresponder");
                        if (result != null) {
                            getMainActivity().openFragment(Step4AutoresponderSummaryFragment_
                                    .builder()
                                    .editAutoresponder((Autoresponder) result).build(), true);
                        } else {
                            toastUtils.showError(R.string.unknown_error, true);
                        }
                    }))
            .build();

    /**
     * After a confirmed delete succeeds, portrait mode first leaves this screen and then the
     * autoresponder is removed from the manager in every orientation.
     */
    Callback<Void> deleteAutoresponderCallback = ((DialogCallback.Builder<Void>)
            new DialogCallback.Builder<Void>(this)
                    .onSuccess((v) -> {
                        if (isPortrait()) {
                            back();
                        }
                        autorespondersManager.removeAutoresponder(autoresponder);
                    }))
            .build();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_autoresponder_details;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The pin list is read from persisted storage each time the menu is built, so pinClick
        // only needs to invalidate the menu to refresh the pin icon and title.
        AutoresponderPinList pinList = PersistUtils.get(getActivity(), AutoresponderPinList.class);
        inflater.inflate(R.menu.autoresponder_details, menu);
        prepareMenu(menu, autoresponder, pinList, permissionManager);
    }

    /**
     * Sets the pin icon and title from pin-list membership and the on/off title from the status.
     * For example, a DISABLED autoresponder shows "turn on". Without manage permission, on/off and
     * delete are hidden; without analytics write permission, report is hidden. Edit is only ever
     * made visible here, when the autoresponder is editable and manage is granted; otherwise it
     * keeps its visibility from the menu resource. Pin visibility follows read email analytics
     * permission.
     */
    public static void prepareMenu(Menu menu, Autoresponder autoresponder, AutoresponderPinList autoresponderPinList, PermissionManager permissionManager) {
        menu.findItem(R.id.autoresponder_details_pin).setIcon(autoresponderPinList.contains(autoresponder.getId()) ? R.drawable.actionbar_unpin : R.drawable.actionbar_pin);
        menu.findItem(R.id.autoresponder_details_pin).setTitle(autoresponderPinList.contains(autoresponder.getId()) ? R.string.unpin_from_dashboard : R.string.pin_on_dashboard);
        menu.findItem(R.id.autoresponder_details_turn_on_off).setTitle(autoresponder.getStatus().equals(Status.ENABLED) ? R.string.turn_off : R.string.turn_on);

        if (!permissionManager.isGranted("write/manage_autoresponders")) {
            menu.findItem(R.id.autoresponder_details_turn_on_off).setVisible(false);
            menu.findItem(R.id.autoresponder_details_delete).setVisible(false);
        }

        if (!permissionManager.isGranted("write/statistics_email_analytics")) {
            menu.findItem(R.id.autoresponder_details_report).setVisible(false);
        }

        if (autoresponder.isEditable() && permissionManager.isGranted("write/manage_autoresponders")) {
            menu.findItem(R.id.autoresponder_details_edit).setVisible(true);
        }

        menu.findItem(R.id.autoresponder_details_pin).setVisible(permissionManager.isGrantedReadEmailAnalytics());
    }

    protected void reportClick() {
        analyticsUtils.sendClickUi(getScreenName(), "reportAutoresponder");
        // Downloads total statistics and passes them to sendStatisticsFragmentCallback, which is
        // also registered in onConnectCallbacks.
        connection.getApi().autoresponderTotalStatistics(autoresponder.getId(),
                generateCallback(sendStatisticsFragmentCallback));

    }

    protected void pinClick() {
        pinOrUnpinAutoresponder(this, autoresponder);
        invalidateOptionsMenu();
    }

    protected void turnOnOff() {
        // ENABLED becomes DISABLED and any other status becomes ENABLED. The menu title is not
        // changed here; it is rebuilt when a newer copy arrives through the observer and the menu
        // is invalidated.
        Status newStatus = (autoresponder.getStatus() == Status.ENABLED ? Status.DISABLED : Status.ENABLED);
        analyticsUtils.sendClickUi(getScreenName(), "turnOnOffAutoresponder");
        connection.getApi().changeAutoresponderStatus(autoresponder.getId(), newStatus, generateCallback(changeStatusCallback));
    }

    protected void openEdit() {
        messageManager.downloadMessageDetails(autoresponder, generateCallback(detailsCallback));
    }

    protected void deleteAutoresponder() {
        // The API delete is sent only from the positive dialog action, so dismissing the dialog
        // changes nothing.
        MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.this_message_will_be_deleted, (materialDialog, dialogAction) -> {
            analyticsUtils.sendClickUi(getScreenName(), "onDeleteAutoresponderClicked");
            connection.getApi().deleteAutoresponder(autoresponder.getId(), generateCallback(deleteAutoresponderCallback));
        });
    }

    protected void start() {
        // Until the data container reports downloaded data, nothing is drawn; the observer
        // callback calls start() again when an update for this id arrives.
        if (!data.isDataDownloaded()) {
            return;
        }

        collapseToolbar.setTitle(autoresponder.getName());
        initStatus();
        initCampaignInfo();
        showContactAmount();
        checkPermission();
        // Hands the base class the statistics permission flag, the statistics container, the date
        // and subject views, and a label.
        init(shouldShowContactStats(), R.id.autoresponder_details_stats_container, dataDateView, subjectView, "Autoresponder Statistics");
    }

    void initObservers() {
        // Registered after start() in onViewChanged, so any redraw it triggers finds the views
        // already bound.
        data.getAutorespondersObserver().connectAndNotify(this, this::autorespondersObserverChanged);
    }

    private void autorespondersObserverChanged(Map<String, Autoresponder> result) {
        // The held object is replaced by the latest copy with the same id. When that id is no
        // longer in the map, the field keeps its last value and the screen keeps what it last drew.
        Autoresponder updated = result.get(autoresponder.getId());
        if (updated != null) {
            autoresponder = updated;
            invalidateOptionsMenu();
            start();
        }
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        callbacksConnector.connectCallback(changeStatusCallback, sendStatisticsFragmentCallback, detailsCallback, deleteAutoresponderCallback);
    }

    private void checkPermission() {
        // Runs only when the app bar exists in the layout and the read permission for managing
        // autoresponders is missing.
        if (appBarLayout != null && !permissionManager.isGrantedReadManageAutoresponders()) {
            AppBarScrollUtils.blockAppBarClosed(appBarLayout, collapseToolbar);
        }
    }

    private boolean shouldShowContactStats() {
        return permissionManager.isGrantedReadEmailAnalytics();
    }

    private void showContactAmount() {
        // INVISIBLE rather than GONE keeps both views' space in the layout when statistics may not
        // be shown.
        int visible = shouldShowContactStats() ? View.VISIBLE : View.INVISIBLE;
        contactsView.setVisibility(visible);
        noContactsView.setVisibility(visible);

        // A null amount shows "-". downloadStatistics fills the amount from the sent count of the
        // first statistics entry.
        noContactsView.setText(autoresponder.getContactAmount() == null ? "-" : autoresponder.getContactAmount().toString());
    }

    private void initStatus() {
        statusView.setText(AutoresponderKt.getStatusText(autoresponder, getActivity()), TextView.BufferType.SPANNABLE);
        // A time-based autoresponder shows its cycle day in blue when active and gray otherwise.
        // An action-based one clears the text and uses the trigger icon as the background, tinted
        // by ENABLED status rather than by isActive.
        if (autoresponder.isTimeBased()) {
            dayOfCycleView.setTextColor(autoresponder.isActive() ? blue : gray);
            dayOfCycleView.setText(autoresponder.getTriggerSettings().getDayOfCycle().toString());
        } else {
            dayOfCycleView.setText("");
            ViewCompatUtils.setBackground(dayOfCycleView, getActionBasedIconDrawable(getActivity(), autoresponder));
        }
        activeStateView.setText(autoresponder.isActive() ? R.string.on : R.string.off);
        // Image level 1 when active, 0 otherwise.
        calendarView.setImageLevel(autoresponder.isActive() ? 1 : 0);
    }

    private void initCampaignInfo() {
        // The set removes duplicate names, so ids "a" and "b" that both map to "News" produce
        // "News" once. Ids missing from the campaign map are skipped, and the join order follows
        // HashSet iteration, not the id order.
        Set<String> campaignNameSet = new HashSet<>();
        Map<String, Campaign> campaignMap = data.getCampaignMapObserver().get();
        for (String campaignId : autoresponder.getAvailableCampaignIds()) {
            if (campaignMap.containsKey(campaignId)) {
                campaignNameSet.add(campaignMap.get(campaignId).getName());
            }
        }
        campaignView.setText(TextUtils.join(", ", campaignNameSet));
    }

    @Override
    protected void refresh(boolean cleanCache) {
        // Does nothing until both the autoresponder and the connection are set. It refreshes the
        // statistics and preview child fragments, and downloads contact statistics only with email
        // analytics permission.
        if (autoresponder != null && connection != null) {
            clearCache(cleanCache);
            getRefreshableFragment(R.id.autoresponder_details_stats_container).refresh(connection.getApi());
            getRefreshableFragment(R.id.details_preview_container).refresh(connection.getApi());
            if (shouldShowContactStats()) {
                downloadStatistics();
            }
        }
    }

    private void downloadStatistics() {
        // A cached response shows its stored data time when the call starts. A fresh non-empty
        // result stamps the current time. An empty list leaves the status, contacts and date
        // unchanged, and the refresh spinner stops in every case.
        connection.getApi().autoresponderTotalStatistics(autoresponder.getId(),
                new FragmentCallback.Builder<List<SendStatistics>>(this)
                        .onStart((cacheInfo, operationInfo) -> {
                            if (cacheInfo.isCached) {
                                dataDateView.setText(getUpdateTimeString(cacheInfo.dataTime));
                            }
                        })
                        .onSuccessWithCacheInfo((result, cacheInfo) -> {
                            if (!result.isEmpty()) {
                                // The status text is rebuilt right after this because
                                // getStatusText receives the autoresponder, whose contact amount
                                // has just changed.
                                autoresponder.setContactAmount(result.get(0).getSent());
                                statusView.setText(AutoresponderKt.getStatusText(autoresponder, getActivity()), TextView.BufferType.SPANNABLE);
                                showContactAmount();
                                if (!cacheInfo.isCached) {
                                    dataDateView.setText(getUpdateTimeString(System.currentTimeMillis()));
                                }
                            }
                        })
                        .onFinish(() -> pullToRefreshLayout.setRefreshing(false))
                        .build());
    }

    private void clearCache(boolean cleanCache) {
        if (cleanCache) {
            // The memory cache is cleared only when the caller asks for a clean refresh.
            connection.clearMemoryCache(5);
        }
    }

    /**
     * Toggles this id in the persisted pin list, sending the matching analytics event and toast
     * for each direction. The list is saved before the dashboard reload is triggered.
     */
    public static void pinOrUnpinAutoresponder(BaseAAFragment fragment, Autoresponder autoresponder) {
        AutoresponderPinList autoresponderPinList = PersistUtils.get(fragment.getActivity(), AutoresponderPinList.class);
        if (autoresponderPinList.contains(autoresponder.getId())) {
            autoresponderPinList.remove(autoresponder.getId());
            fragment.getAnalyticsUtils().sendClickUi(fragment.getScreenName(), "unpinAutoresponder");
            ToastUtils_.getInstance_(fragment.getActivity()).showInfo(R.string.unpin_message);
        } else {
            autoresponderPinList.add(autoresponder.getId());
            fragment.getAnalyticsUtils().sendClickUi(fragment.getScreenName(), "pinAutoresponder");
            ToastUtils_.getInstance_(fragment.getActivity()).showInfo(R.string.pin_message);
        }
        PersistUtils.save(fragment.getActivity(), autoresponderPinList);
        reloadDashboard(fragment);
    }

    public static @DrawableRes
    int getActionBasedIconRes(Autoresponder autoresponder) {
        // Maps the trigger type to its icon. Any type not listed returns 0, which
        // getActionBasedIconDrawable treats as "no icon" and turns into null.
        switch (autoresponder.getTriggerSettings().getType()) {
            case BIRTHDAY:
                return R.drawable.birthday;
            case SUBSCRIBED:
                return R.drawable.contact_subscribed;
            case CUSTOMFIELD:
                return R.drawable.custom_changed;
            case GOAL:
                return R.drawable.goal;
            case LINKCLICKED:
                return R.drawable.clicked;
            case MAILOPENED:
                return R.drawable.opened;
            case TRIGGERED:
                return R.drawable.action_happened;
        }
        return 0;
    }

    public static Drawable getActionBasedIconDrawable(Context context, Autoresponder autoresponder) {
        @DrawableRes int drawableRes = getActionBasedIconRes(autoresponder);
        if (drawableRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            @ColorRes int color = Status.ENABLED.equals(autoresponder.getStatus()) ? R.color.blue : R.color.gray;
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the color filter does not tint
                // other users of the same resource; the filter is blue for ENABLED and gray
                // otherwise.
                drawable.mutate().setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
            }
            return drawable;
        }
        return null;
    }

    @Override
    protected Message getMessage() {
        // The autoresponder is the Message the base details fragment shows and refreshes.
        return autoresponder;
    }
}
