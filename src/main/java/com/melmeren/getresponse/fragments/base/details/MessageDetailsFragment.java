/*
 * Details screen for a single message, built on DetailsFragment. init adds a preview header and,
 * for newsletters, a statistics child fragment. It does this only while the preview container is
 * empty, so the children are not added twice. A shared send-statistics callback turns the
 * statistics into report text and opens an email creator titled with the message name. In
 * landscape the preview opens in a separate activity instead of expanding inline.
 */
package com.melmeren.getresponse.fragments.base.details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.preview.MessagePreviewActivity_;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.extensions.SendStatisticsKt;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsHeaderFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterStatsFragment_;

import java.util.List;

public abstract class MessageDetailsFragment extends DetailsFragment implements HasMessageName {

    /**
     * Created during field initialization, so it refers to this fragment before any view exists.
     */
    protected DialogCallback<List<SendStatistics>> sendStatisticsFragmentCallback = createSendStatisticsCallback(this);


    /**
     * Accepts any base fragment that can name its message, so other screens can reuse the same
     * report flow.
     */
    public static <T extends BaseAAFragment & HasMessageName> DialogCallback<List<SendStatistics>> createSendStatisticsCallback(T fragment) {
        return new DialogCallback.Builder<List<SendStatistics>>(fragment)
                .onSuccess(statistics -> {
                    String msg = SendStatisticsKt.createStatsMessage(statistics, fragment.getContext());
                    fragment.getNavigation().openEmailCreator(fragment.getString(R.string.report_for, fragment.getMessageName()), msg);
                })
                .build();
    }

    @Override
    public String getMessageName() {
        // Unlike updateActionBar, this assumes getMessage is not null.
        return getMessage().getName();
    }


    @Override
    protected void updateActionBar(ActionBar actionBar) {
        // The title falls back to an empty string while no message is available, and both are set
        // before super runs.
        actionBar.setSubtitle("");
        actionBar.setTitle(getMessage() != null ? getMessage().getName() : "");
        super.updateActionBar(actionBar);
    }

    protected void init(boolean newsletter, int statsRes, TextView statsDivider, TextView subject, String screenName) {
        MessageDetailsFragment.super.init(screenName);
        subject.setText(getString(R.string.subject_, getMessage().getSubject()));
        if (getChildFragmentManager().findFragmentById(R.id.details_preview_container) == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment previewFragment = NewsletterDetailsHeaderFragment_.builder().message(getMessage()).build();
            ft.add(R.id.details_preview_container, previewFragment);
            if (newsletter) {
                Fragment statsFragment = NewsletterStatsFragment_.builder().message(getMessage()).build();
                ft.add(statsRes, statsFragment);
            }
            // commitAllowingStateLoss lets the transaction go ahead even after the state has been
            // saved. Running the pending transactions right away makes the children findable by id
            // immediately.
            ft.commitAllowingStateLoss();
            executePendingFragmentTransactions();
        }
        // Without statistics, their divider is hidden.
        if (!newsletter) {
            statsDivider.setVisibility(View.GONE);
        }
    }


    @Override
    protected Boolean openSeparatePreview() {
        if (isLandscapeEnabled()) {
            MessagePreviewActivity_.intent(this).message(getMessage()).start();
            return true;
        }
        return false;
    }

    protected abstract Message getMessage();
}
