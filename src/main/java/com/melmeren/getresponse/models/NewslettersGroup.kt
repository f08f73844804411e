/*
 * Holds newsletters, drafts, automation messages and split tests in one Serializable object, with
 * lookup maps keyed by id for newsletters and split tests. createFromApiCalls builds it from lists
 * fetched separately.
 */
package com.melmeren.getresponse.models

import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.SplitTest
import java.io.Serializable

data class NewslettersGroup(
        val splitTest: MutableList<SplitTest> = ArrayList(),
        val newsletters: MutableList<Newsletter> = ArrayList(),
        val draft: MutableList<Newsletter> = ArrayList(),
        val automation: MutableList<Newsletter> = ArrayList(),
        val newslettersMap: MutableMap<String, Newsletter> = mutableMapOf(),
        val splitTestMap: MutableMap<String, SplitTest> = mutableMapOf()
) : Serializable {
    companion object {
        fun createFromApiCalls(newsletters: List<Newsletter>,
                               drafts: List<Newsletter>,
                               splitTests: List<SplitTest>,
                               automations: List<Newsletter>): NewslettersGroup {
            // Drafts have sendOn cleared on the passed objects themselves, because map returns the
            // same instance. Newsletters flagged isDraft are then appended, so they appear in both
            // the newsletters list and the draft list.
            val draft = (drafts.map {
                it.sendOn = null
                return@map it
            }
                    + newsletters.filter { it.isDraft }).toMutableList()
            // associateBy keeps the last element when ids repeat, so a map can hold fewer entries
            // than its source list.
            return NewslettersGroup(
                    splitTests.toMutableList(),
                    newsletters.toMutableList(),
                    draft,
                    automations.toMutableList(),
                    newsletters.associateBy { it.id }.toMutableMap(),
                    splitTests.associateBy { it.id }.toMutableMap()
            )
        }
    }
}
