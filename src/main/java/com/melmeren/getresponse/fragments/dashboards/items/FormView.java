/*
 * Dashboard card for one pinned form. bind shows the form's name, campaign and thumbnail, then
 * loads the form again from the API to fill visitor, subscriber and sign-up figures. Tapping the
 * card opens the form's detail screen, and the unpin button removes the card behind a snackbar and
 * drops the form's id from the persisted pin list. The card is offered only with the
 * write/webforms permission.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.ViewCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.fragments.forms.details.FormDetailsFragment;
import com.melmeren.getresponse.fragments.forms.details.FormDetailsFragment_;
import com.melmeren.getresponse.managers.FormsManager;
import com.melmeren.getresponse.managers.FormsManager_;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.models.lists.FormPinList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.utils.data.PinnedUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;

public class FormView extends DashboardView<Form> implements CustomViewAdapter.Clickable {

    public static String ITEM_ID = "FORM_PIN";
    public static DashboardManagerItem item = new DashboardManagerItem(
            ITEM_ID, R.string.pinned_forms, DashboardManagerItem.PRIORITY_FORM, FormView::isPermitted, context -> {
        FormsManager formsManager = FormsManager_.getInstance_(context);
        int n = formsManager.getPinnedItems().size();
        return PinnedUtils.getPinnedItemsText(context, n);
    });

    protected ImageView previewView;
    protected TextView subjectView;
    protected TextView urlView;
    protected TextView visitorsView;
    protected TextView subscribersView;
    protected TextView signUpView;
    protected Connection connection;
    protected Form form;

    public FormView(Context context) {
        super(context);
    }

    public static boolean isPermitted(PermissionManager permissionManager) {
        return permissionManager.isGranted("write/webforms");
    }

    @Override
    public void bind(Form form) {
        this.form = form;
        subjectView.setText(form.getName());
        urlView.setText(form.getCampaign().toString());
        imageManager.showThumb(form, previewView, false);
        // The three figures are cleared first so a reused view never shows the previous form's
        // numbers while the request is pending, or when it returns no statistics.
        visitorsView.setText("");
        subscribersView.setText("");
        signUpView.setText("");
        connection.getApi().form(form.getId(), new ViewCallback.Builder<Form>(this)
                .onSuccess(restForm -> {
                    // A form without statistics leaves the figures blank.
                    if (restForm.getStatistics() == null) return;
                    visitorsView.setText(restForm.getStatistics().getVisitors().toString());
                    subscribersView.setText(restForm.getStatistics().getSubscribed().toString());
                    // getPercent receives subscribed first and visitors second, both narrowed with
                    // intValue, and a percent sign is appended to its result.
                    signUpView.setText(StatisticsUtils.getPercent(restForm.getStatistics().getSubscribed().intValue(),
                            restForm.getStatistics().getVisitors().intValue()) + "%");
                })
                .build());
    }

    @Override
    public void onClick() {
        FormDetailsFragment formDetailsFragment = FormDetailsFragment_.builder().form(form).build();
        getMainActivity().openFragment(formDetailsFragment, true);
    }

    protected void unPin() {
        sendClickUi("unpinForm");
        // The form is copied to a local because the field can change if the view is rebound before
        // the snackbar's removal callback runs.
        final Form unpinnedForm = form;
        getFragment().removeItemWithSnackbar(getResources().getString(R.string.unpin_, unpinnedForm.getName()), getAdapterPosition(), () -> {
            // The persisted FormPinList is read fresh, stripped of this id and written back, so
            // any pins changed elsewhere since bind are kept.
            FormPinList currentList = PersistUtils.get(getMainActivity(), FormPinList.class);
            currentList.remove(unpinnedForm.getId());
            PersistUtils.save(getMainActivity(), currentList);
        });
    }
}
