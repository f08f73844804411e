/*
 * Dashboard card that asks for feedback. Dismissing it records the choice and removes the card,
 * while sending opens an email; both actions log an analytics event first.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;

import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.android.IntentUtils;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;
import com.melmeren.getresponse.utils.rate.AppRate;
import com.melmeren.getresponse.views.dashboard.DashboardView;

public class FeedbackView extends DashboardView<Void> {

    IntentUtils intentUtils;
    AnalyticsUtils analyticsUtils;
    AppRate appRate;

    public FeedbackView(Context context) {
        super(context);
    }

    /**
     * The card has no data to show, so bind does nothing.
     */
    @Override
    public void bind(Void aVoid) {

    }

    protected void dismissClick() {
        analyticsUtils.sendEvent(getFragment().getScreenName(), GACategory.UI_ACTION, GAAction.FEEDBACK, "notNow");
        appRate.dismissFeedbackClick();
        // Removal uses the current adapter position, so the card must still be in the list when it
        // is clicked.
        getFragment().removeView(getAdapterPosition());
    }

    protected void rateClick() {
        analyticsUtils.sendEvent(getFragment().getScreenName(), GACategory.UI_ACTION, GAAction.FEEDBACK, "sendNow");
        intentUtils.email("support@app.example", "");
    }

}
