/*
 * Shows when an automation workflow started as a clickable account activity item. It is dated by
 * getDateStart, and tapping it opens the workflow details.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Workflow;
import com.melmeren.getresponse.fragments.automation.WorkflowDetailsFragment_;

import org.joda.time.LocalDateTime;

public class WorkflowStartedOnView extends AccountActivityItemView<Workflow> implements CustomViewAdapter.Clickable{
    public WorkflowStartedOnView(Context context) {
        super(context);
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_menu_automation;
    }

    @Override
    public String getText() {
        return getResources().getString(R.string.workflow_started_on, getItem().getName());
    }

    @Override
    public LocalDateTime getDate() {
        // The item's position in time comes from the workflow start date, unlike
        // WorkflowStoppedOnView, which uses getDateStop.
        return getItem().getDateStart();
    }

    /**
     * Called through CustomViewAdapter.Clickable. It needs a bound workflow, which it hands to
     * WorkflowDetailsFragment.
     */
    @Override
    public void onClick() {
        getMainActivity().openFragment(
                WorkflowDetailsFragment_.builder().
                        workflow(getItem()).
                        build(), true);
    }
}
