/*
 * Declares the view and presenter roles for the split-test list, built on the generic list
 * contract; the presenter also handles navigation to the sibling newsletter lists and row clicks.
 */
package com.melmeren.getresponse.ui.newsletters.split_tests

import com.melmeren.getresponse.api.rest.models.HasName
import com.melmeren.getresponse.api.rest.models.SplitTest
import com.melmeren.getresponse.extensions.DisposableRegistrants
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface SplitTestsContract {

    /**
     * Pairs a split test with its campaign name, and getName returns the test's own name.
     */
    data class SplitTestData(val splitTest: SplitTest, val campaignName : String) : HasName{
        override fun getName(): String = splitTest.name
    }

    interface View : BaseListContract.View {
        fun hideProgress()
        fun showProgress()
    }

    interface Presenter : BaseListContract.Presenter, DisposableRegistrants {
        fun openNewsletters()
        fun openDrafts()
        fun openWorkflows()
        fun openRssNewsletters()
        fun onItemClicked(splitTest: SplitTest)
    }

}
