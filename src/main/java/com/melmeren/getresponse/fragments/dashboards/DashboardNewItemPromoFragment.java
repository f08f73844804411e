/*
 * Dialog that previews the account activity card and offers to add it to the dashboard. After its
 * views are bound, init() fills the preview with at most MAX_ITEMS entries and wires two buttons.
 * The add button calls back into the parent fragment through AddToDashboard when the parent
 * implements it, and both buttons dismiss the dialog. On Lollipop and later, the dialog's view
 * appears with a circular reveal.
 */
package com.melmeren.getresponse.fragments.dashboards;

import android.animation.Animator;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.dashboards.items.AccountActivityView;
import com.melmeren.getresponse.fragments.dashboards.items.AccountActivityView_;

@GA(DashboardNewItemPromoFragment.SCREEN_NAME)
public class DashboardNewItemPromoFragment extends BaseAAFragment {

    //<editor-fold desc="Attributes">
    public static final String SCREEN_NAME = "Dashboard Card Promo";
    public static final int MAX_ITEMS = 3;
    TextView cardPromoText;
    FrameLayout dashboardViewContainer;
    Button addToDashboard;
    TextView notNowButton;
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme comes from getDialogStyle, so a subclass can change it by overriding that
        // method.
        Dialog dialog = new Dialog(getActivity(), getDialogStyle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.setOnShowListener(
                    dialogInterface -> {
                        View view = getView();
                        if (view != null) {
                            // Example: a 1080×1920 view is revealed from its centre (540, 960),
                            // growing from radius 20 to 1920 over 1000 ms; if getView() is null,
                            // nothing animates.
                            Animator animator = ViewAnimationUtils.createCircularReveal(
                                    view,
                                    view.getWidth() / 2, view.getHeight() / 2,
                                    20.0F,
                                    view.getHeight());
                            animator.setDuration(1000);
                            animator.start();
                        }
                    }
            );
        }
        return dialog;
    }

    protected int getDialogStyle() {
        return R.style.DialogAppTheme;
    }
    //</editor-fold>

    //<editor-fold desc="init">
    void init() {
        cardPromoText.setText(R.string.see_your_account_activity_on_account);
        AccountActivityView view = AccountActivityView_.build(getContext());
        // The item cap is set before bind and before the view is added to the container.
        view.setMaxItems(MAX_ITEMS);
        view.bind(null);
        dashboardViewContainer.addView(view);
        addToDashboard.setOnClickListener(v -> {
            // The analytics event and the callback happen only when the parent implements
            // AddToDashboard; the dialog is dismissed either way.
            if (getParentFragment() instanceof AddToDashboard) {
                getAnalyticsUtils().sendClickUi(SCREEN_NAME, "addPromoCard");
                ((AddToDashboard) getParentFragment()).addPromoItem(AccountActivityView.ITEM_ID);
            }
            dismiss();
        });
        notNowButton.setOnClickListener(v -> {
            getAnalyticsUtils().sendClickUi(SCREEN_NAME, "notNowPromoCard");
            dismiss();
        });
    }
    //</editor-fold>

    //<editor-fold desc="Dialog">
    public interface AddToDashboard {

        /**
         * Receives the id of the previewed card, which here is AccountActivityView.ITEM_ID.
         */
        void addPromoItem(String id);
        // DashboardManagerFragment implements this interface
    }
    //</editor-fold>

}
