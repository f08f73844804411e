/*
 * Shows and edits a campaign's subscription settings: whether subscription notifications are sent,
 * who receives them, and whether email, webform and API sign-ups require double opt-in. As with
 * the general page, init subscribes campaignDetailsChanged to the parent CampaignSettings wrapper,
 * which fills the switches and the recipient list. Each user change, whether a switch toggle or a
 * recipient choice in the multi-choice dialog, calls the parent's saveCampaignSettings. The parent
 * can read the current state back through getSubscriptionNotifications and getOptinTypes.
 * Recipients are stored as FromField objects and resolved through FromFieldManager for display;
 * they survive recreation through instance state.
 */
package com.melmeren.getresponse.fragments.campaigns.settings.pages;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.FromField;
import com.melmeren.getresponse.api.rest.models.Optin;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.campaigns.settings.CampaignSettings;
import com.melmeren.getresponse.managers.FromFieldManager;
import com.melmeren.getresponse.utils.ui.SwitchUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@EFragment(R.layout.fragment_campaign_subscription)
public class CampaignSubscriptionFragment extends BaseAAFragment {

    @ViewById(R.id.camp_subscription_recipients)
    TextView subscriptionRecipientsView;

    @ViewById(R.id.camp_send_subscriptions_notification)
    SwitchCompat sendSubscriptionsNotificationView;

    @ViewById(R.id.camp_email_require_extra_confirmation)
    SwitchCompat emailRequireExtraConfirmationView;

    @ViewById(R.id.camp_web_require_extra_confirmation)
    SwitchCompat webRequireExtraConfirmationView;

    @ViewById(R.id.camp_api_require_extra_confirmation)
    SwitchCompat apiRequireExtraConfirmationView;

    @InstanceState
    ArrayList<FromField> recipients;

    @Bean
    FromFieldManager fromFieldManager;

    @AfterViews
    void init() {
        getSettingsFragment().getCampaignDetailsWrapper()
                .connectAndNotify(this, this::campaignDetailsChanged);
    }

    @Click(R.id.camp_subscription_recipients)
    void recipientsSpinnerClick() {
        // Ignores clicks before any recipients are known.
        if (recipients != null) {
            List<FromField> list = data.getFromFieldsObserver().get();
            // indices of the currently chosen recipients within all from fields
            Integer[] selected = new Integer[recipients.size()];
            // j counts matches found so far, and matching uses FromField.equals. For example, with
            // recipients {B} and list [A, B, C], the loop gives selected = [1] and j = 1.
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                if (recipients.contains(list.get(i))) {
                    selected[j++] = i;
                }
            }
            // Trims the unused trailing slots, for recipients not found in the list, so that no
            // null indices reach the dialog.
            selected = Arrays.copyOf(selected, j);

            new MaterialDialog.Builder(getContext())
                    .items(list)
                    .itemsCallbackMultiChoice(selected, (dialog, which, text) -> {

                        // Shadows the field: each entry is a fresh FromField built from the chosen
                        // item's id, added in the order of the which indices.
                        List<FromField> recipients = new ArrayList<>();
                        for (Integer i : which) {
                            recipients.add(new FromField(list.get(i).getFromFieldId()));
                        }

                        // The field is updated first, so getSubscriptionNotifications already
                        // reflects the new choice when the save runs.
                        fillFromFields(recipients);
                        getSettingsFragment().saveCampaignSettings();
                        return true;
                    })
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .build().show();
        }
    }

    /**
     * Each notification overwrites recipients with the campaign's stored list, which replaces any
     * restored value.
     */
    private void campaignDetailsChanged(Campaign campaign) {
        if (campaign != null) {
            // A switch is on exactly when the stored opt-in type is DOUBLE.
            setSwitchValueAndListener(emailRequireExtraConfirmationView, campaign.getOptinTypes().getEmail());
            setSwitchValueAndListener(webRequireExtraConfirmationView, campaign.getOptinTypes().getWebform());
            setSwitchValueAndListener(apiRequireExtraConfirmationView, campaign.getOptinTypes().getApi());

            fillFromFields(campaign.getSubscriptionNotifications().getRecipients());
            fillSubscriptionRecipients(campaign);
        }
    }

    private void fillSubscriptionRecipients(Campaign campaign) {
        // Only Status.ENABLED turns the switch on; any other status shows it off.
        boolean enable = campaign.getSubscriptionNotifications().getStatus().equals(Status.ENABLED);
        SwitchUtils.setSwitchValueAndListener(sendSubscriptionsNotificationView, enable, (cb, show) -> {
            showNotificationSettings(show);
            getSettingsFragment().saveCampaignSettings();
        });
        // Applies the visibility right away so the recipients row matches the stored status on
        // load, not only after a toggle.
        showNotificationSettings(enable);
    }

    private void showNotificationSettings(boolean show) {
        subscriptionRecipientsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void fillFromFields(List<FromField> recipients) {
        // Copies the list so later changes to the caller's list do not affect the field.
        this.recipients = new ArrayList<>(recipients);
        StringBuilder builder = getFromFieldString(getFullFromFields());
        subscriptionRecipientsView.setText(builder);
    }

    private StringBuilder getFromFieldString(List<FromField> fromFields) {
        StringBuilder builder = new StringBuilder();
        for (FromField f : fromFields) {
            // The separator goes only between entries. For example, two fields give "a@x\nb@x"; an
            // empty list clears the text.
            if (builder.length() != 0) {
                builder.append('\n');
            }
            builder.append(f.getEmail());
        }
        return builder;
    }

    private List<FromField> getFullFromFields() {
        List<FromField> fromFields = new ArrayList<>();
        for (FromField fromField : this.recipients) {
            // Ids the manager cannot resolve are skipped in the display but stay in recipients, so
            // they are still saved.
            FromField f = fromFieldManager.getFromField(fromField.getFromFieldId());
            if (f != null) {
                fromFields.add(f);
            }
        }
        // Sorts by email with String.compareTo, which is case-sensitive, so "B@x" sorts before
        // "a@x".
        Collections.sort(fromFields, (f1, f2) -> f1.getEmail().compareTo(f2.getEmail()));
        return fromFields;
    }

    private void setSwitchValueAndListener(SwitchCompat switchCompat, Optin doubleType) {
        // On means DOUBLE. Each toggle triggers a save through the parent.
        SwitchUtils.setSwitchValueAndListener(switchCompat, doubleType.equals(Optin.DOUBLE),
                (cb, show) -> getSettingsFragment().saveCampaignSettings());
    }

    public Campaign.SubscriptionNotifications getSubscriptionNotifications() {
        Campaign.SubscriptionNotifications notifications = new Campaign.SubscriptionNotifications();
        notifications.setStatus(sendSubscriptionsNotificationView.isChecked() ? Status.ENABLED : Status.DISABLED);
        // Hands over the field itself, not a copy; it is null if no campaign or saved state has
        // supplied recipients.
        notifications.setRecipients(recipients);
        return notifications;
    }

    public Campaign.OptinTypes getOptinTypes() {
        Campaign.OptinTypes optinTypes = new Campaign.OptinTypes();

        // An unchecked switch maps to SINGLE; no third value is produced.
        optinTypes.setEmail(emailRequireExtraConfirmationView.isChecked() ? Optin.DOUBLE : Optin.SINGLE);
        optinTypes.setWebform(webRequireExtraConfirmationView.isChecked() ? Optin.DOUBLE : Optin.SINGLE);
        optinTypes.setApi(apiRequireExtraConfirmationView.isChecked() ? Optin.DOUBLE : Optin.SINGLE);
        return optinTypes;
    }

    private CampaignSettings getSettingsFragment() {
        return (CampaignSettings) getParentFragment();
    }
}
