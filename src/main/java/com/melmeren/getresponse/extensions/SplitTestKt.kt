/*
 * Turns a split test's stage into a one-line status: scheduled, queued and canceled stages show
 * the next-step date, sampling stages show progress and the delivered count, and finished tests
 * show the winner's send date and contact count.
 */
@file:JvmName("SplitTestKt")

package com.melmeren.getresponse.extensions

import android.content.Context
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.SplitTest
import com.melmeren.getresponse.api.rest.models.split_tests.Stage
import com.melmeren.getresponse.utils.ui.DateUtils

fun SplitTest.getStatus(context: Context): String{
    // A null stage, or any stage the when does not list, makes let yield null, so the elvis falls
    // back to the same winner date and count text as FINISHED.
    return stage?.let {stage ->
        when(stage){
            Stage.SEND_WINNING -> DateUtils.getScheduledOnString(context, nextStepOn)
            // Here the two parts are joined with a space, while the sampling stages below join
            // theirs with a period and a space.
            Stage.CHOOSE_WINNING -> context.getString(R.string.test_is_finished)+" "+context.getString(R.string.sent_to_x_contacts, deliveredCount)
            Stage.SCHEDULE_WINNING -> DateUtils.getScheduledOnString(context, nextStepOn)
            Stage.SCHEDULE_SAMPLING -> context.getString(R.string.in_progress)+". "+context.getString(R.string.sent_to_x_contacts, deliveredCount)
            Stage.EVALUATE_SAMPLING -> context.getString(R.string.in_progress)+". "+context.getString(R.string.sent_to_x_contacts, deliveredCount)
            Stage.QUEUED -> DateUtils.getScheduledOnString(context, nextStepOn)
            Stage.CANCELED_QUEUED -> DateUtils.getScheduledOnString(context, nextStepOn)
            Stage.CANCELED_SAMPLING -> DateUtils.getScheduledOnString(context, nextStepOn)
            Stage.CANCELED_WINNING -> DateUtils.getScheduledOnString(context, nextStepOn)
            Stage.INCOMPLETE -> DateUtils.getScheduledOnString(context, nextStepOn)
            Stage.FINISHED -> {
                DateUtils.getSendAtDateToContactsString(context, winningScheduledOn, deliveredCount)
            }
            else -> null
        }
    }?:DateUtils.getSendAtDateToContactsString(context, winningScheduledOn, deliveredCount)
}
