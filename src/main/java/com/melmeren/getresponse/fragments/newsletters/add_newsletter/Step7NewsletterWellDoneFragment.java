/*
 * Confirmation screen shown after a newsletter is submitted. It reports the time since creation
 * started, shows one of two messages depending on whether a send time was passed, and adds the
 * passed analytics dimensions to the screen's own.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.models.ga.GAVariable;
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDateTime;

@GA("Message Sent Confirmation")
@Title(R.string.new_message)
public class Step7NewsletterWellDoneFragment extends BaseAAFragment {

    protected LocalDateTime scheduleLocalDateTime;

    protected HashMap<Integer, String> gaDimensions;

    protected TextView additionalInfoView;

    protected TextView scheduleView;

    protected SendNewsletterBean sendNewsletterBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_step7_well_done);
    }

    // Called once the views are bound.
    protected void start() {
        // The duration is the current time minus the creation start stored in sendNewsletterBean.
        analyticsUtils.sendTiming(GACategory.GET_ACTION, GAVariable.STEPPER, "sendMessage", System.currentTimeMillis() -
                sendNewsletterBean.getCreationStartTimestamp());
        // A null send time picks the other message and leaves scheduleView unset.
        additionalInfoView.setText(scheduleLocalDateTime != null ? R.string.your_message_delivery_has_been_scheduled :
                R.string.your_message_will_be_send);
        if (scheduleLocalDateTime != null)
            scheduleView.setText(dateTimeUtils.getLongDateTimeFormatter().print(scheduleLocalDateTime));
    }

    protected void okClick() {
        getMainActivity().openFragment(NewslettersFragment.create(), false);
    }

    @Override
    public Map<Integer, String> getScreenDimension() {
        Map<Integer, String> map = super.getScreenDimension();
        // Adds the passed dimensions over the base ones; an entry with the same key replaces the
        // base value.
        map.putAll(gaDimensions);

        return map;
    }
}
