/*
 * Builds tap-target prompt options that show a prompt once per preference key, recording each
 * shown key as true in a private shared-preferences file. Callers chain setPreferenceKey before
 * create; create checks test mode, then the stored flag, and only then builds the prompt. The
 * Activity constructor wraps the activity in a resource finder.
 */
package com.melmeren.getresponse.utils.ui

import android.app.Activity
import android.content.Context

import com.melmeren.getresponse.GrApp_

import uk.co.samuelwall.materialtaptargetprompt.ActivityResourceFinder
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.ResourceFinder
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions

class DisplayOnceTapTargetPrompt(resourceFinder: ResourceFinder) : PromptOptions<DisplayOnceTapTargetPrompt>(resourceFinder) {

    private var key: String? = null

    constructor(activity: Activity) : this(ActivityResourceFinder(activity))

    fun setPreferenceKey(key: String?): DisplayOnceTapTargetPrompt {
        this.key = key
        return this
    }

    // Shows the prompt only once per preference key; without a key it is shown every time.
    override fun create(): MaterialTapTargetPrompt? {
        val sharedPreferences = resourceFinder.context
                .getSharedPreferences("displayOnceTapTargetPrompt", Context.MODE_PRIVATE)

        // In test mode no prompt is built and no flag is written.
        if (GrApp_.getInstance().isTest) {
            return null
        }

        // Copying the field into a local lets the null checks below smart-cast it.
        val key = this.key
        if (key == null || sharedPreferences.getBoolean(key, false).not()) {
            val prompt = super.create()
            // The key is marked shown only when a prompt was really built, so a null result leaves
            // it eligible next time.
            if (prompt != null && key != null) {
                sharedPreferences.edit().putBoolean(key, true).apply()
            }
            return prompt
        }

        return null
    }
}
