/*
 * Shows one variant of a split test, picked by position from the test's newsletter list. init
 * fills the variant label, winner styling, a description that depends on the test type, a
 * scheduled status for future sends, the image for content tests and the delivery stats, and shows
 * the menu button in two stages. Tapping details fetches the variant's newsletter and opens its
 * details screen via openMessageDetailsCallback. The popup menu asks for confirmation, then
 * chooses this variant as winner, and chooseWinnerCallback refreshes the parent
 * SplitTestDetailsFragment. splitTest, position and all view fields must be set before init runs.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.FromField;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.api.rest.models.split_tests.SplitTestNewsletter;
import com.melmeren.getresponse.api.rest.models.split_tests.Stage;
import com.melmeren.getresponse.api.rest.models.split_tests.Type;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.FromFieldManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;
import com.melmeren.getresponse.views.NewsletterImageView;
import com.melmeren.getresponse.views.stats.StatsFullView;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel;

import java.util.Arrays;

import org.joda.time.LocalDateTime;

/**
 * Displays details of one split test variant
 */
public class SplitTestVariantFragment extends BaseAAFragment {

    /**
     * Resolves a variant's from-field id to a name and email for the FROM_FIELD description.
     */
    FromFieldManager fromFieldManager;

    /**
     * The whole test; this fragment reads only the newsletter at position plus the test's id, type
     * and stage.
     */
    protected SplitTest splitTest;

    protected NewsletterImageView variantImage;

    protected TextView variantNameView;

    protected TextView variantStatusView;

    protected TextView testDescription;

    protected TextView showDetailsButton;

    protected StatsFullView statsFullView;

    protected View popupMenuButton;

    /**
     * Index into splitTest.getNewsletters(); also drives the variant letter.
     */
    protected int position;

    protected void init() {
        SplitTestNewsletter variant = getCurrentVariant();
        // position + 10 in hex gives a letter label: 0 becomes "a", 1 becomes "b", 5 becomes "f".
        variantNameView.setText(getString(R.string.variant_, Integer.toHexString(position + 10)));
        // Only a winner gets the icon, padding and golden colour; other variants keep the layout's
        // styling.
        if (variant.isWinner()) {
            variantNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_splittest_winner, 0, 0, 0);
            variantNameView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.small_margin));
            variantNameView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.golden_poppy, null));
        }
        testDescription.setText(getVariantDescriptionText(variant, splitTest.getType()));

        // Only for a send time still in the future is the status shown and the details button
        // relabelled as preview; otherwise both keep their layout state.
        if (variant.getSendOn().isAfter(LocalDateTime.now())) {
            variantStatusView.setText(DateUtils.getScheduledOnString(getContext(), variant.getSendOn()));
            variantStatusView.setVisibility(View.VISIBLE);
            showDetailsButton.setText(R.string.preview);
        }
        // The image is loaded only for CONTENT tests, where the variants differ by content.
        if (Type.CONTENT.equals(splitTest.getType())) {
            imageManager.showSimpleImage(variant.getImageUrl(connection.getImageDomain(), true), variantImage);
        }

        // Stats model built from the variant's sampling targets and its delivered, opens and
        // clicks scores.
        StatsFullViewModel model = new StatsFullViewModel(variant.getSamplingTargets(), new StatsFullViewModel.DeliveryStats(
                variant.getSamplingDelivered(), variant.getScoreOpens(), variant.getScoreClicks()));

        statsFullView.display(model);
        // The winner menu is offered only while the test is in CHOOSE_WINNING or
        // EVALUATE_SAMPLING; in other stages the button keeps its layout visibility.
        if (Arrays.asList(Stage.CHOOSE_WINNING, Stage.EVALUATE_SAMPLING).contains(splitTest.getStage())) {
            popupMenuButton.setVisibility(View.VISIBLE);
        }

    }

    private SplitTestNewsletter getCurrentVariant() {
        // Throws IndexOutOfBoundsException if position is outside the newsletter list.
        return splitTest.getNewsletters().get(position);
    }

    private String getVariantDescriptionText(SplitTestNewsletter variant, Type type) {
        // Stays empty for any type without a case below.
        String desc = "";
        switch (type) {
            case SUBJECT:
                desc = getString(R.string.subject_, variant.getSubject());
                break;
            case DAY:
            case HOUR:
                desc = DateUtils.getSendAtDateString(getContext(), variant.getSendOn());
                break;
            case FROM_FIELD:
                // If the id is unknown to the manager, content stays empty and the text ends in
                // the label and ": "; when found it reads like "Name <email>".
                FromField fromField = fromFieldManager.getFromField(variant.getFromField().getFromFieldId());
                String content = "";
                if (fromField != null) {
                    content = fromField.getName() + " <" + fromField.getEmail() + ">";
                }
                desc = getString(R.string.from_field) + ": " + content;
                break;
            case CONTENT:
                desc = getString(R.string.content);
        }
        return desc;
    }

    /**
     * On success opens the details screen for the fetched newsletter, passing true to
     * openFragment.
     */
    private DialogCallback<Newsletter> openMessageDetailsCallback = ((DialogCallback.Builder) new DialogCallback.Builder<Newsletter>(this)
        .onSuccess(newsletter -> {
            getMainActivity()
                .openFragment(NewsletterDetailsFragment_.builder()
                    .newsletter(newsletter)
                    .build(), true);
        }))
        .build();

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        // Both callbacks must be connected here, before the parent's own connection, for results
        // of the calls in this class to reach them.
        callbacksConnector.connectCallback(openMessageDetailsCallback, chooseWinnerCallback);
        super.onConnectCallbacks(callbacksConnector);
    }

    /**
     * Assumes this fragment is a child of SplitTestDetailsFragment; any other parent fails the
     * cast when a winner is chosen.
     */
    private DialogCallback<SplitTest> chooseWinnerCallback = ((DialogCallback.Builder) new DialogCallback.Builder<SplitTest>(this)
        .onSuccess(test -> ((SplitTestDetailsFragment) getParentFragment()).refresh(true)))
        .build();

    void clickShowDetails() {
        // Fetches the full newsletter by the variant's id; the result is handled by
        // openMessageDetailsCallback.
        connection.getApi().newsletter(getCurrentVariant().getId(), generateCallback(openMessageDetailsCallback));
    }

    void clickPopupMenu() {
        // One menu item with id 0; its listener logs an analytics event, then sends the winner
        // choice only if the yes/no dialog is confirmed.
        PopupMenu popupMenu = new PopupMenu(getContext(), popupMenuButton);
        popupMenu.getMenu()
            .add(0, 0, 0, getString(R.string.send_as_winner))
            .setOnMenuItemClickListener(item -> {
                analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "sendAsAWinner");
                MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.really_send_as_winner, (dialog, which) ->
                    connection.getApi().splitTestChooseWinner(splitTest.getId(), getCurrentVariant().getId(), generateCallback(chooseWinnerCallback))
                );

                // Marks the item click as handled.
                return true;
            });
        popupMenu.show();
    }

}
