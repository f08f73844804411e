/*
 * Shows a summary of the newsletter being composed (sender, recipient counts, subject, message and
 * the perfect-timing switch), and lets the user jump back to an earlier step to correct a field,
 * schedule the message, or send it now. start() copies everything from getNewsletter() into the
 * bound views, so it may run only once the view fields are set. Sending goes through sendClicked,
 * whose result reaches sendNewsletterCallback; that callback clears two memory cache entries,
 * refreshes the newsletter list and only then opens the final step. The perfect-timing switch
 * writes straight into the newsletter's send settings, so its state lives in the shared newsletter
 * object rather than in this fragment.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.richedittext.RichEditText;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Content;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.base.CreatorFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@GA("Message Summary")
@Title(R.string.new_message)
@Subtitle(R.string.any_final_changes)
public class Step5NewsletterSummaryFragment extends CreatorFragment {

    protected TextView fromNameView;

    protected TextView fromEmailView;

    protected TextView contactsCountView;

    protected TextView campaignCountView;

    protected TextView subjectView;

    protected RichEditText messageView;

    protected ImageView messagePreview;

    protected View messageTickView;

    protected View messageContainer;

    protected View toContainer;

    protected View toBackView;

    protected SwitchCompat perfectTimingSwitch;

    protected TextView perfectTimingText;

    /**
     * Assigned when the options menu is inflated; onPrepareOptionsMenu relies on it already being
     * set.
     */
    MenuItem menuSchedule;

    /**
     * Analytics dimensions passed unchanged to the builders of steps 3, 4, 6 and 7.
     */
    protected HashMap<Integer, String> gaDimension;

    protected ContactsManager contactsManager;

    protected CampaignsManager campaignsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_step5_summary);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Scheduling is offered only when the account observer currently holds a value; otherwise
        // the menu item is hidden.
        if (data.getAccountObserver().get() == null) {
            menuSchedule.setVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null fromNameView means the views are not bound yet or were released in onDestroyView,
        // so start() would throw. Re-showing the fragment refreshes the summary, because a
        // correction step may have changed the newsletter meanwhile.
        if (!hidden && fromNameView != null) {
            start();
        }
    }

    /**
     * Text mode: the rich text and tick are visible, the thumbnail is hidden, and the container is
     * clickable so a tap opens the content step.
     */
    protected void showTextEditor() {
        messageView.setVisibility(View.VISIBLE);
        messageTickView.setVisibility(View.VISIBLE);
        messagePreview.setVisibility(View.GONE);
        messageContainer.setClickable(true);
    }

    public void start() {
        final Newsletter newsletter = getNewsletter();

        fromNameView.setText(newsletter.getFromField().getName());
        fromEmailView.setText(newsletter.getFromField().getEmail());

        // A null contact set means recipients were chosen by campaign; a non-null set means
        // contacts were picked by hand.
        Set<String> selectedContacts = newsletter.getSendSettings().getSelectedContacts();
        if (selectedContacts == null) {
            int contactsCount = 0;
            // Sums the contact amounts of every selected campaign, e.g. campaigns with 10 and 25
            // contacts give "35" contacts from "2" campaigns.
            for (Campaign c : sendNewsletterBean.getCampsFromIds(newsletter.getSendSettings().getSelectedCampaigns())) {
                contactsCount += contactsManager.getContactAmount(c);
            }
            contactsCountView.setText(getString(R.string.contacts_number, "" + contactsCount));
            campaignCountView.setText(getString(R.string.from_campaigns, "" + newsletter.getSendSettings().getSelectedCampaigns().size()));
            campaignCountView.setVisibility(View.VISIBLE);
        } else {
            // In manual mode the count is just the size of the picked set, and the campaign line
            // is hidden.
            contactsCountView.setText(getString(R.string.contacts_number, "" + newsletter.getSendSettings().getSelectedContacts().size()));
            campaignCountView.setVisibility(View.GONE);
        }
        subjectView.setText(newsletter.getSubject());

        // Plain and supported HTML content can be rendered in the RichEditText; any other content
        // type falls back to an image thumbnail.
        if (newsletter.getContent().getType().equals(Content.Type.PLAIN)) {
            messageView.setText(newsletter.getContent().getPlain());
            showTextEditor();
        } else if (newsletter.getContent().getType().equals(Content.Type.SUPPORTED_HTML)) {
            messageView.setHtml(newsletter.getContent().getHtml());
            showTextEditor();
        } else {
            showThumb();
        }

        // The back marker on the recipients row is shown only when toClicked would actually
        // navigate.
        toBackView.setVisibility(newsletter.getSendSettings().isCanBack() ? View.VISIBLE : View.GONE);

        // The listener is attached before setChecked, so the initial state also writes to the send
        // settings when it changes the switch. The explicit setText below covers the case where
        // setChecked leaves the state unchanged, because then no callback fires.
        perfectTimingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            newsletter.getSendSettings().setPerfectTiming(isChecked);
            perfectTimingText.setText(isChecked ? R.string.enabled : R.string.disabled);
        });

        perfectTimingSwitch.setChecked(newsletter.getSendSettings().isPerfectTiming());
        perfectTimingText.setText(newsletter.getSendSettings().isPerfectTiming() ? R.string.enabled : R.string.disabled);
    }

    /**
     * Bound to this fragment and registered in onConnectCallbacks, so a send result is delivered
     * only through that connection.
     */
    DialogCallback<Newsletter> sendNewsletterCallback = new DialogCallback.Builder<Newsletter>(this)
            .onSuccess(result -> {
                connection.clearMemoryCache(7);
                connection.clearMemoryCache(6);
                // The well-done step opens only after the newsletter refresh completes. The
                // subscription is kept in compositeDisposable together with the fragment's other
                // work.
                compositeDisposable.addAll(
                        newslettersManager.refreshNewsletters()
                                .subscribe(() -> getMainActivity().openFragment(Step7NewsletterWellDoneFragment_.builder().gaDimensions(gaDimension).build(), false))
                );
            })
            .build();

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        callbacksConnector.connectCallback(sendNewsletterCallback);
    }

    /**
     * Opens the header step in correction mode; subjectClicked opens the same step.
     */
    public void fromClicked() {
        getMainActivity().openFragment(Step1NewsletterHeaderFragment_
                .builder()
                .correction(true)
                .build(), true);
    }

    public void toClicked() {
        Newsletter newsletter = getNewsletter();
        // Recipients can be edited only when the send settings allow going back. The
        // campaign-based and manual modes each reopen their own step.
        if (newsletter.getSendSettings().isCanBack()) {
            if (newsletter.getSendSettings().getSelectedContacts() == null) {
                getMainActivity().openFragment(Step3NewsletterSelectRecipientsFragment_
                        .builder()
                        .correction(true)
                        .gaDimension(gaDimension)
                        .build(), true);
            } else {
                // The manual-contacts step needs the selected campaign ids as strings, so they are
                // converted and copied into a new list.
                getMainActivity().openFragment(Step4NewsletterSelectContactsManuallyFragment_
                        .builder()
                        .campaigns(new ArrayList<>(campaignsManager.convertCampaignIdListToIdStrings(newsletter.getSendSettings().getSelectedCampaigns())))
                        .correction(true)
                        .gaDimension(gaDimension)
                        .build(), true);
            }
        }
    }

    public void subjectClicked() {
        getMainActivity().openFragment(Step1NewsletterHeaderFragment_
                .builder()
                .correction(true)
                .build(), true);
    }

    public void messageClicked() {
        getMainActivity().openFragment(Step2NewsletterContentFragment_
                .builder()
                .correction(true)
                .build(), true);
    }

    /**
     * Thumbnail mode: the tick is INVISIBLE rather than GONE, so it keeps its space in the layout.
     * The container is made unclickable, and the preview shows the reused newsletter, not the
     * content of getNewsletter().
     */
    protected void showThumb() {
        messageView.setVisibility(View.GONE);
        messageTickView.setVisibility(View.INVISIBLE);
        messagePreview.setVisibility(View.VISIBLE);
        messageContainer.setClickable(false);
        imageManager.showThumb(sendNewsletterBean.getReusedNewsletter(), messagePreview, false);
    }

    /**
     * Logs the button press before opening the schedule step with the same analytics dimensions.
     */
    public void scheduleClicked() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "scheduled");
        getMainActivity().openFragment(Step6NewsletterScheduleFragment_.builder().gaDimension(gaDimension).build(), true);
    }

    public void sendClicked() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "send");
        // The newsletter is prepared with both extra arguments null, meaning nothing is scheduled.
        // generateCallback routes the API result to sendNewsletterCallback.
        Newsletter newsletter = sendNewsletterBean.prepareNewsletterToSend(getNewsletter(), null, null);
        connection.getApi().addNewsletter(newsletter, generateCallback(sendNewsletterCallback));
    }

    public void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.perfect_timing_about));
        builder.setTitle(R.string.perfect_timing);
        // The positive button reads OK when perfect timing is already on and "enable" otherwise.
        // Either way it checks the switch, and the switch listener then turns perfect timing on in
        // the send settings.
        builder.setPositiveButton(perfectTimingSwitch.isChecked() ? android.R.string.ok : R.string.enable, (dialog, which) -> {
            perfectTimingSwitch.setChecked(true);
            dialog.dismiss();
        });
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}
