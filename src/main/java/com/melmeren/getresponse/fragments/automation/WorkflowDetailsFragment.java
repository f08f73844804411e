/*
 * Shows one workflow: its name, an icon that depends on whether it is active, its start and stop
 * dates, and its completed and in-progress subscriber counts. It also lets the user switch the
 * workflow on or off from the options menu. start() draws the workflow already held in the field
 * and then calls init. refresh() asks the API for the workflow again and sends the reply to
 * refreshViewCallback. turnOnOff() changes the menu title first and then asks AutomationManager
 * for the new status. Both callbacks take effect only after onConnectCallbacks has connected them.
 */
package com.melmeren.getresponse.fragments.automation;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Workflow;
import com.melmeren.getresponse.api.rest.models.workflows.Status;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.details.DetailsFragment;
import com.melmeren.getresponse.managers.AutomationManager;
import com.melmeren.getresponse.utils.ui.DateUtils;

@Subtitle(R.string.empty)
@Title(R.string.workflow)
public class WorkflowDetailsFragment extends DetailsFragment {

    /**
     * Assigned only in onCreateOptionsMenu, and only when the workflow status is not INCOMPLETE.
     * turnOnOff and the error branch of changeStatusCallback both change its title.
     */
    private MenuItem offOnMenuItem;

    AutomationManager automationManager;

    protected TextView dateView;

    protected TextView campaignView;

    protected TextView workflowName;

    protected TextView dataDateView;

    protected ImageView iconView;

    TextView completedCount;

    TextView inProgressCount;

    /**
     * Holds the workflow currently on screen. updateView replaces it with each result it draws,
     * and every isActive check reads from it.
     */
    protected Workflow workflow;

    /**
     * Passes state from onStart to onSuccess of the same request. When the request is answered
     * from cache, the view is not redrawn; only the cache time is shown.
     */
    boolean isCached;

    /**
     * For a cached reply, the data-date label shows the cache time (request.dataTime). For a live
     * reply, it shows the current time and the view is redrawn. Either way, onFinish stops the
     * refresh spinner.
     */
    private Callback<Workflow> refreshViewCallback = new Callback.Builder<Workflow>().onStart((request, dates) -> {
        isCached = false;
        if (request.isCached) {
            isCached = true;
            dataDateView.setText(getUpdateTimeString(request.dataTime));
        }
    }).onSuccess(workflow -> {
        if (!isCached) {
            dataDateView.setText(getUpdateTimeString(System.currentTimeMillis()));
            updateView(workflow);
        }
    }).onFinish(() -> pullToRefreshLayout.setRefreshing(false)).build();


    /**
     * The field is replaced only on success. On error it still holds the old status, so the title
     * is set back from it. Example: for an active workflow, turnOnOff sets the title to turn_on;
     * if the call fails, the title goes back to turn_off.
     */
    private Callback<Workflow> changeStatusCallback = new DialogCallback.Builder<Workflow>(this).onSuccess(workflow -> {
        updateView(workflow);
    }).onError(e -> offOnMenuItem.setTitle(workflow.isActive() ? R.string.turn_off : R.string.turn_on
    )).build();

    @Override
    public void onConnectCallbacks(CallbacksConnector weakReference) {
        super.onConnectCallbacks(weakReference);
        weakReference.connectCallback(refreshViewCallback, changeStatusCallback);
    }

    protected void start() {
        updateView(workflow);
        init("Workflow Statistics");
    }

    /**
     * Sets the field first, so later menu and status logic reads the workflow that was just drawn.
     * The counts are turned into strings by concatenating them with an empty string.
     */
    private void updateView(Workflow workflow) {
        this.workflow = workflow;
        workflowName.setText(workflow.getName());
        iconView.setBackgroundResource(workflow.isActive() ? R.drawable.future_webinar_background : R.drawable.finished_webinar_background);
        dateView.setText(DateUtils.getStartAtString(getContext(), workflow.getDateStart()));
        campaignView.setText(DateUtils.getEndAtString(getContext(), workflow.getDateStop()));
        completedCount.setText("" + workflow.getSubscriberStatistics().getCompletedCount());
        inProgressCount.setText("" + workflow.getSubscriberStatistics().getInProgressCount());
    }



    @Override
    @SuppressWarnings("ConstantConditions")
    protected void refresh(boolean clearCache) {
        // Only a refresh that asks for the cache to be cleared empties the memory cache before the
        // request is made.
        if (clearCache) {
            connection.clearMemoryCache(22);
        }

        connection.getApi().workflow(workflow.getWorkflowId(),
                generateCallback(refreshViewCallback));
    }

    @Override
    protected int getContainerLayout() {
        return R.layout.fragment_simple_details_container;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_workflow_details;
    }

    @Override
    protected Boolean openSeparatePreview() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The toggle menu is inflated only for workflows whose status is not INCOMPLETE.
        if (!Status.INCOMPLETE.equals(workflow.getStatus())) {
            inflater.inflate(R.menu.workflow_details, menu);
            offOnMenuItem = menu.findItem(R.id.turn_off_turn_on);
            offOnMenuItem.setTitle(workflow.isActive() ? R.string.turn_off : R.string.turn_on);
        }
    }

    protected void turnOnOff() {
        // The new status is the opposite of the current one. The title then names the action that
        // would undo it: switching to ACTIVE shows turn_off.
        Status newStatus = workflow.isActive() ? Status.INACTIVE : Status.ACTIVE;
        offOnMenuItem.setTitle(newStatus.equals(Status.ACTIVE) ? R.string.turn_off : R.string.turn_on);
        automationManager.updateWorkflowStatus(workflow.getWorkflowId(), newStatus,
                generateCallback(changeStatusCallback));
    }
}
