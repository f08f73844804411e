/*
 * Lists newsletters of the automation type by reusing NewslettersFragment with its arguments
 * preset.
 */
package com.melmeren.getresponse.ui.newsletters

import androidx.core.os.bundleOf
import com.melmeren.getresponse.models.NewsletterType

class AutomationMessagesFragment : NewslettersFragment() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun create(filter: String = "") = AutomationMessagesFragment()
                .apply {
                    arguments = bundleOf(
                            "type" to NewsletterType.AUTOMATION,
                            "searchText" to filter
                    )
                }
    }
}
