/*
 * Shows when an automation workflow stopped as a clickable account activity item. It is dated by
 * getDateStop, and tapping it opens the workflow details.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Workflow;
import com.melmeren.getresponse.fragments.automation.WorkflowDetailsFragment_;

import org.joda.time.LocalDateTime;

public class WorkflowStoppedOnView extends AccountActivityItemView<Workflow> implements CustomViewAdapter.Clickable {
    public WorkflowStoppedOnView(Context context) {
        super(context);
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_menu_automation;
    }

    @Override
    public String getText() {
        return getResources().getString(R.string.workflow_stopped_on, getItem().getName());
    }

    @Override
    public LocalDateTime getDate() {
        // The stop date is used here, whereas WorkflowStartedOnView dates the same workflow by
        // getDateStart.
        return getItem().getDateStop();
    }

    /**
     * Called through CustomViewAdapter.Clickable. It passes the bound workflow to
     * WorkflowDetailsFragment, so it needs a prior bind.
     */
    @Override
    public void onClick() {
        getMainActivity().openFragment(
                WorkflowDetailsFragment_.builder().
                        workflow(getItem()).
                        build(), true);
    }
}
