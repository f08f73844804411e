/*
 * Shows how much of a limit is used. updateAmount writes the formatted usage as text and slides
 * that label along the bar according to the usage ratio. It also sets the bar and label
 * backgrounds to one of three drawable levels based on the same ratio. The two child views are
 * bound by the subclass after inflation.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.account.Limit;
import com.melmeren.getresponse.utils.data.NumbersUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_fillable_bar)
public class FillableBarView extends FrameLayout {

    @ViewById(R.id.amount)
    TextView amountText;

    @ViewById
    View filledBar;

    public FillableBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateAmount(Limit limit) {
        amountText.setText(NumbersUtils.formatNumber(limit.getUsage()));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) amountText.getLayoutParams();
        // The ratio is used directly as the ConstraintLayout horizontal bias: 0 puts the label at
        // the left edge, 0.5 centers it and 1 puts it at the right. The value is not clamped.
        layoutParams.horizontalBias = limit.getUsageRatio();
        filledBar.getBackground().setLevel(getBackgroundLevel(limit.getUsageRatio()));
        amountText.getBackground().setLevel(getBackgroundLevel(limit.getUsageRatio()));

    }

    /**
     * Gives level 0 for a ratio up to and including 0.7, level 1 above 0.7 and below 1, and level
     * 2 at 1 or above. For example, 0.85 gives 1 and 1.2 gives 2.
     */
    private int getBackgroundLevel(float ratio) {
        int level;
        if(ratio <= .7) {
            level = 0;
        }else if(ratio > .7 && ratio < 1f) {
            level = 1;
        }else {
            level = 2;
        }
        return level;
    }
}
