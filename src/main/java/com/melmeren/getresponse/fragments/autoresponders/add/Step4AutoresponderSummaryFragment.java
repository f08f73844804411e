/*
 * Shows the summary step for creating or editing an autoresponder and saves it. The summary reads
 * the name, trigger type, send settings and message thumbnail from the persistent autoresponder
 * held in the shared AutoresponderEditBean. Tapping send sets the status to ENABLED and starts a
 * chain of three DialogCallbacks. Message details are fetched first, unless an existing
 * autoresponder keeps its body. The autoresponder is then added or edited, and finally the list is
 * downloaded again and AutorespondersFragment is opened. Back and exit ask for confirmation only
 * when an existing autoresponder was modified.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.api.rest.models.TriggerSettings;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.autoresponders.AutoresponderEditBean;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.extensions.AutoresponderKt;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.AutorespondersManager;
import com.melmeren.getresponse.managers.ImageManager;
import com.melmeren.getresponse.managers.MessageManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.ui.autoresponders.AutorespondersFragment;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;

import java.util.List;

@GA("Autoresponder Summary")
@Subtitle(0)
public class Step4AutoresponderSummaryFragment extends BaseAAFragment {

    /**
     * Codes passed to showDialog that pick where to go once leaving is confirmed: BACK steps back
     * one screen, EXIT returns to the first one.
     */
    private static final int EXIT_EDIT_AUTORESPONDER = 1;
    private static final int BACK_EDIT_AUTORESPONDER = 2;

    TextView name;

    TextView type;

    TextView sendSettings;

    ImageView messagePreview;

    TextView sendButton;

    AutorespondersManager autorespondersManager;

    /**
     * Autoresponder read from the fragment arguments. It is null when a new autoresponder is being
     * created, and showDialog then skips the leave confirmation.
     */
    Autoresponder editAutoresponder;

    /**
     * Edit state shared with the other steps. Its persistent autoresponder is both what the
     * summary shows and what is sent to the API.
     */
    AutoresponderEditBean autoresponderEdit;

    SendNewsletterBean sendNewsletterBean;

    ImageManager imageManager;

    protected MessageManager messageManager;

    protected Autoresponder getPersistentAutoresponder() {
        return autoresponderEdit.getPersistentAutoresponder();
    }

    /**
     * Last link of the save chain. When the refreshed autoresponder list has been downloaded, its
     * finish handler opens AutorespondersFragment.
     */
    private DialogCallback<List<Autoresponder>> downloadAutoresponders =
            new DialogCallback.Builder<List<Autoresponder>>(this)
                    .requests(3, 3)
                    .onFinish(() -> getMainActivity().openFragment(new AutorespondersFragment(), false))
                    .build();

    private DialogCallback<Autoresponder> saveCallback = new DialogCallback.Builder<Autoresponder>(this)
            .requests(2, 3)
            .onSuccess(autoresponder -> {
                // Clears two memory caches of the connection after a successful add or edit. The
                // autoresponder's image cache is cleared only when a new message body was
                // selected. The list is then downloaded again through downloadAutoresponders.
                connection.clearMemoryCache(4);
                connection.clearMemoryCache(5);
                if (autoresponderEdit.isNewBodySelected()) {
                    imageManager.clearImageCache(autoresponder);
                }
                autorespondersManager.downloadAutoresponders(connection.getApi(),
                        null, generateCallback(downloadAutoresponders));
            })
            .build();

    /**
     * Runs when message details arrive. The message is stored in the bean and merged into the
     * persistent autoresponder, and unsupported flags are removed. An existing autoresponder is
     * then edited by its id, while a new one is added. Both paths continue in saveCallback.
     */
    private DialogCallback<Message> getMessageCallback =
            new DialogCallback.Builder<Message>(this).requests(1, 3)
                    .onSuccess(message -> {
                        autoresponderEdit.setSelectedMessage(message);
                        autoresponderEdit.mergeWithSelectedMessage(getPersistentAutoresponder());
                        sendNewsletterBean.removeUnsupportedFlags(getPersistentAutoresponder());
                        if (autoresponderEdit.isExistingAutoresponderEdit()) {
                            connection.getApi().editAutoresponder(getPersistentAutoresponder().getId(),
                                    getPersistentAutoresponder(), generateCallback(saveCallback));
                        } else {
                            connection.getApi().addAutoresponder(
                                    getPersistentAutoresponder(),
                                    generateCallback(saveCallback)
                            );
                        }
                    })
                    .build();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_autoresponder_new_step4_summary);
    }

    /**
     * Called once the views are bound. The argument is copied into the edit bean only when
     * isFirstTimeCreated() holds; otherwise the state already in the bean is shown unchanged.
     */
    void start() {
        if (editAutoresponder != null && isFirstTimeCreated()) {
            autoresponderEdit.editAutoresponder(editAutoresponder);
        }
        initViews();
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        super.onConnectCallbacks(connector);
        // Registers all three callbacks of the save chain with the connector, next to whatever the
        // base class connects.
        connector.connectCallback(getMessageCallback, saveCallback, downloadAutoresponders);
    }

    /**
     * Fills the summary from the persistent autoresponder. If there is none, the views keep their
     * layout contents.
     */
    private void initViews() {
        if (getPersistentAutoresponder() != null) {
            name.setText(getPersistentAutoresponder().getName());
            // On-day triggers show their day of cycle inside the time_based_on_day_ text, and
            // every other type shows the subscribed text.
            if (getPersistentAutoresponder().getType().equals(TriggerSettings.Type.ONDAY)) {
                type.setText(getString(R.string.time_based_on_day_,
                        getPersistentAutoresponder().getTriggerSettings().getDayOfCycle().toString()));
            } else {
                type.setText(getString(R.string.subscribed));
            }

            sendSettings.setText(AutoresponderKt.getStatusText(getPersistentAutoresponder(), getContext()));
            imageManager.showThumb(autoresponderEdit.getSelectedMessage(), messagePreview, false);
            // The send button's label changes to update only when an existing autoresponder is
            // edited.
            if (autoresponderEdit.isExistingAutoresponderEdit()) {
                sendButton.setText(R.string.update);
            }
        }
    }

    @Override
    public boolean onBack() {
        return showDialog(BACK_EDIT_AUTORESPONDER);
    }

    @Override
    public boolean onExit() {
        return showDialog(EXIT_EDIT_AUTORESPONDER);
    }

    // Asks before leaving a modified autoresponder; returns true when the dialog takes over the navigation.
    private boolean showDialog(int dialog) {
        // A new autoresponder never gets the dialog. An existing one that is unmodified returns
        // false, so the caller navigates as usual. A modified one returns true, and the dialog's
        // listener performs the navigation.
        if (editAutoresponder != null) {
            if (autoresponderEdit.isModified())
                MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.you_sure_you_want_to_leave, (dialog1, which) -> {
                    if (dialog == BACK_EDIT_AUTORESPONDER) {
                        back();
                    } else if (dialog == EXIT_EDIT_AUTORESPONDER) {
                        getNavigation().backToFirst();
                    }
                });
            else {
                return false;
            }
            return true;
        } else {
            // For a new autoresponder, makeAutoresponderFromPersistent is called on the bean
            // before the caller navigates.
            autoresponderEdit.makeAutoresponderFromPersistent();
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds the summary whenever the fragment is shown again, such as after returning from
        // a step opened by openEditFragment.
        if (!hidden) {
            initViews();
        }
    }

    void saveEnabled() {
        // The analytics label tells an update of an existing autoresponder apart from the
        // publishing of a new one.
        String label = autoresponderEdit.isExistingAutoresponderEdit() ? "autoresponderUpdated" : "autoresponderPublished";
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.DATA_CHANGE, label);
        // The status is set before save so that the add or edit request carries ENABLED.
        getPersistentAutoresponder().setStatus(Status.ENABLED);
        save();
    }

    private void save() {
        // An existing autoresponder whose body was not replaced is merged and edited directly,
        // skipping the message download. Every other case fetches the message details first and
        // continues in getMessageCallback.
        if (autoresponderEdit.isExistingAutoresponderEdit() && !autoresponderEdit.isNewBodySelected()) {
            autoresponderEdit.mergeWithSelectedMessage(getPersistentAutoresponder());
            sendNewsletterBean.removeUnsupportedFlags(autoresponderEdit.getPersistentAutoresponder());
            connection.getApi().editAutoresponder(getPersistentAutoresponder().getId(),
                    getPersistentAutoresponder(),
                    generateCallback(saveCallback));
        } else {
            messageManager.downloadMessageDetails(autoresponderEdit.getSelectedMessage(),
                    generateCallback(getMessageCallback));
        }
    }

    /**
     * Each summary row reopens an earlier step with fromSummary(true). Name and type both open
     * Step1AutoresponderTimebasedFragment_, send settings open
     * Step3AutoresponderSendSettingsFragment_, and the message opens
     * Step2AutoresponderChooseNewsletterFragment_.
     */
    void goBackTo1Step() {
        openEditFragment(Step1AutoresponderTimebasedFragment_.builder().fromSummary(true).build());
    }

    void goBackTo1StepType() {
        openEditFragment(Step1AutoresponderTimebasedFragment_.builder().fromSummary(true).build());
    }

    void goBackTo4Step() {
        openEditFragment(Step3AutoresponderSendSettingsFragment_.builder().fromSummary(true).build());
    }

    void goBackTo3Step() {
        openEditFragment(Step2AutoresponderChooseNewsletterFragment_.builder().fromSummary(true).build());
    }

    private void openEditFragment(BaseAAFragment fragment) {
        // Calls makeAutoresponderFromPersistent on the bean before the step fragment opens.
        autoresponderEdit.makeAutoresponderFromPersistent();
        getMainActivity().openFragment(fragment, true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() != null) {
            // Capitalises only the first letter. For example, "SUMMARY" becomes "summary" and then
            // "Summary".
            String title = getString(R.string.summary).toLowerCase();
            setTitle(Character.toString(title.charAt(0)).toUpperCase() + title.substring(1));
        }
    }

}
