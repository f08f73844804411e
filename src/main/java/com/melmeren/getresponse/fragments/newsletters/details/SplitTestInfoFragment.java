/*
 * Fills four labels with a split test's settings each time refresh is given a SplitTest: the type
 * of test, the sampling time as days and hours, the winning criterion and whether the winner is
 * chosen automatically. Each helper maps one field to a string resource or to formatted text.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.api.rest.models.split_tests.ChooseWinning;
import com.melmeren.getresponse.api.rest.models.split_tests.WinningCriteria;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;

public class SplitTestInfoFragment extends BaseAAFragment implements RefreshableFragment<SplitTest> {

    TextView typeOfTest;

    TextView testLength;

    TextView testWinner;

    TextView testTypeOfSend;

    @Override
    public void refresh(SplitTest splitTest) {
        typeOfTest.setText(getSplitTestTypeString(splitTest));
        testLength.setText(getSplitTestSamplingTime(splitTest));
        testWinner.setText(getSplitTestWinner(splitTest));
        testTypeOfSend.setText(getSplitTestSendTypeString(splitTest));
    }

    /**
     * OPEN means highest open rate; every other criterion is shown as highest click rate.
     */
    private int getSplitTestWinner(SplitTest splitTest) {
        return splitTest.getWinningCriteria().equals(WinningCriteria.OPEN) ? R.string.highest_open_rate : R.string.highest_click_rate;
    }

    /**
     * samplingTime is divided by 3600 with integer division and split into whole days and leftover
     * hours; for example 97200 gives 27 hours, so 1 day and 3 hours, each followed by its plural
     * word. A part that is zero is left out, and under one hour leaves both out.
     */
    private String getSplitTestSamplingTime(SplitTest splitTest) {
        int hours = splitTest.getSamplingTime() / 60 / 60;
        int restHours = hours % 24;
        int days = (hours - restHours) / 24;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append(" ").append(getResources().getQuantityString(R.plurals.daysPlural, days));
        }
        if (restHours > 0) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(restHours).append(" ").append(getResources().getQuantityString(R.plurals.hoursPlural, restHours));
        }
        return builder.toString();
    }

    /**
     * Calling equals on the constant means a null chooseWinning gives no instead of throwing.
     */
    private int getSplitTestSendTypeString(SplitTest splitTest) {
        return ChooseWinning.AUTOMATIC.equals(splitTest.getChooseWinning()) ? R.string.yes : R.string.no;
    }

    public int getSplitTestTypeString(SplitTest splitTest) {
        switch (splitTest.getType()) {
            case SUBJECT:
                return R.string.subject_line;
            case FROM_FIELD:
                return R.string.from_field;
            // Day and hour tests both count as delivery-time tests.
            case DAY:
            case HOUR:
                return R.string.delivery_time;
            case CONTENT:
                return R.string.content;
            // Any type not listed falls back to other.
            default:
                return R.string.other;
        }
    }
}
