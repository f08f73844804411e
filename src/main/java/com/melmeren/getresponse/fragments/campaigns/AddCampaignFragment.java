/*
 * Screen for creating a campaign from a single name field. The add button stays disabled until the
 * typed name is 3 to 64 characters long, and the keyboard's enter key triggers the same click. The
 * click builds a Campaign with single opt-in for email, imports, webform and API and sends it with
 * createCampaignCallback, which reaches the connector through onConnectCallbacks. Success stores
 * the campaign in CampaignsManager and goes back; failure maps known server error codes to a
 * message under the name field.
 */
package com.melmeren.getresponse.fragments.campaigns;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.google.android.material.textfield.TextInputLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.HttpErrorBody;
import com.melmeren.getresponse.api.rest.models.Optin;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.connection.errors.MainRestErrorLogger;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher;
import com.melmeren.getresponse.utils.ui.AfterFabRevealAnimation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_campaign)
@GA(AddCampaignFragment.SCREEN_NAME)
@Title(R.string.add_campaign)
public class AddCampaignFragment extends BaseAAFragment {
    /**
     * Used both as the screen annotation value and as the screen label on analytics events.
     */
    public static final String SCREEN_NAME = "Add campaign";
    /**
     * Both length bounds are inclusive.
     */
    private static final int MIN_CAMPAIGN_NAME_LENGTH = 3;
    private static final int MAX_CAMPAIGN_NAME_LENGTH = 64;
    @Bean
    protected CampaignsManager campaignsManager;

    @ViewById
    protected EditText campaignName;

    @ViewById
    protected TextInputLayout nameContainer;

    @ViewById
    protected TextView addCampaignButton;

    @FragmentArg
    Rect previousViewRect;
    /**
     * Connected in onConnectCallbacks and passed, wrapped by generateCallback, to each create
     * request.
     */
    Callback<Campaign> createCampaignCallback = new DialogCallback.Builder<Campaign>(this).onError((judoError) -> {
        // Kept as the shown message when the error body cannot be parsed.
        String message = judoError.getMessage();
        HttpErrorBody body = MainRestErrorLogger.parseErrorBody(judoError);
        if (body != null) {
            // 1000: validation error, 1008: campaign name already taken
            switch (body.getCode()) {
                case 1000:
                    analyticsUtils.sendEvent(SCREEN_NAME, GACategory.UI_ACTION, GAAction.ERROR, "Adding campaign validation problem");
                    // Only this code and unknown codes log an analytics error event; a taken name
                    // does not.
                    message = getString(R.string.generic_validation_error);
                    break;
                case 1008:
                    message = getString(R.string.campaign_name_already_taken);
                    break;
                default:
                    analyticsUtils.sendEvent(SCREEN_NAME, GACategory.UI_ACTION, GAAction.ERROR, "Unmapped error while adding campaign");
                    // Unknown codes show the server's own message.
                    message = body.getMessage();

            }
        }
        nameContainer.setError(message);
    }).onSuccess(campaign -> {
        // The new campaign is stored locally before leaving, so the previous screen can see it.
        campaignsManager.addCampaign(campaign);
        back();
    }).build();

    @AfterViews
    void makeAnimation() {
        // Runs the reveal only on first creation, so a recreated view does not replay it; the
        // callback passed here shows the keyboard.
        if (isFirstTimeCreated()) {
            getView().addOnLayoutChangeListener(AfterFabRevealAnimation.getRevealLayoutListener(previousViewRect, () -> getMainActivity().showKeyboard()));
        }
    }

    @AfterViews
    protected void init() {
        // Starts disabled; only the text watcher below enables it.
        addCampaignButton.setEnabled(false);
        campaignName.requestFocus();
        campaignName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example "ab" (2 chars) disables the button, "abc" enables it and a
                // 65-character name disables it again.
                addCampaignButton.setEnabled(isCampaignNameValid(s));
            }
        });
        campaignName.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Firing only on ACTION_DOWN of the enter key stops the key's down and up events from
            // submitting twice.
            if (i == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                addCampaignButton.performClick();
            }
            // Returns true for every action, so the editor consumes all of them, including ones
            // ignored here.
            return true;
        });
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        super.onConnectCallbacks(connector);
        connector.connectCallback(createCampaignCallback);
    }

    /**
     * Counts raw characters only, so spaces count toward the length.
     */
    public boolean isCampaignNameValid(CharSequence s) {
        return s.length() >= MIN_CAMPAIGN_NAME_LENGTH && s.length() <= MAX_CAMPAIGN_NAME_LENGTH;
    }

    @Click
    protected void addCampaign() {
        // The event is sent before the request, whatever its outcome.
        analyticsUtils.sendEvent(SCREEN_NAME, GACategory.UI_ACTION, GAAction.DATA_CHANGE, "campaignAdded");
        Campaign campaign = new Campaign();
        // The name is sent exactly as typed, without trimming.
        campaign.setName(campaignName.getText().toString());
        Campaign.OptinTypes optinTypes = new Campaign.OptinTypes();
        optinTypes.setEmail(Optin.SINGLE);
        optinTypes.setImports(Optin.SINGLE);
        optinTypes.setWebform(Optin.SINGLE);
        optinTypes.setApi(Optin.SINGLE);
        campaign.setOptinTypes(optinTypes);
        connection.getApi().createCampaign(campaign, generateCallback(createCampaignCallback));
    }
}
