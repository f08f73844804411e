/*
 * Defines the contract between the autoresponder list screen and its presenter. The view shows a
 * delete dialog, a more-menu and a progress indicator, while the presenter receives item and menu
 * actions and also takes part in disposable registration. PermissionInfo carries the permission
 * flags handed to the more-menu, and AutoresponderData adapts an Autoresponder to Resource by
 * passing id, name and image URL through to it.
 */
package com.melmeren.getresponse.ui.autoresponders

import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.extensions.DisposableRegistrants
import com.melmeren.getresponse.ui.base_list.BaseListContract
import io.reactivex.Single

interface AutorespondersContract {


    interface View : BaseListContract.View {
        fun showDeleteDialog(autoresponder: Autoresponder)
        fun showMoreMenuOnView(clickedView: android.view.View, autoresponder: Autoresponder, permissionInfo: PermissionInfo)
        fun showProgress()
        fun hideProgress()
    }

    interface Presenter : BaseListContract.Presenter, DisposableRegistrants {
        fun onItemClicked(autoresponder: Autoresponder)
        fun onMoreViewClicked(clickedview: android.view.View, autoresponder: Autoresponder)
        fun onDeleteAutoresponderClicked(autoresponder: Autoresponder)
        fun deleteAutoresponder(autoresponder: Autoresponder)
        fun reportAutoresponder(title: String, autoresponder: Autoresponder)
        fun turnOnOffAutoresponder(autoresponder: Autoresponder)
        fun editAutoresponder(autoresponder: Autoresponder)
        fun pinAutoresponder(autoresponder: Autoresponder)
    }

    /**
     * Read and write rights are kept as separate flags for each area, and all four must be given
     * because none has a default.
     */
    data class PermissionInfo(val grantedReadManageAutoresponders: Boolean,
                              val grantedReadEmailAnalytics: Boolean,
                              val grantedWriteManageAutoresponders: Boolean,
                              val grantedWriteEmailAnalytics: Boolean)

    /**
     * The contact count is kept as a Single rather than a number, so a subscriber receives it
     * asynchronously; data-class equality also compares this Single reference.
     */
    data class AutoresponderData(val autoresponder: Autoresponder, val campaignsName: List<String>, val grantedReadEmailAnalytics: Boolean, val contactAmountSingle: Single<Int>) : Resource {
        override fun getId(): String {
            return autoresponder.id
        }

        override fun getName(): String {
            return autoresponder.name
        }

        /**
         * Both nullable arguments are passed on unchanged, so any null handling happens in
         * Autoresponder.getImageUrl.
         */
        override fun getImageUrl(baseUrl: String?, thumbnail: Boolean?): String {
            return autoresponder.getImageUrl(baseUrl, thumbnail)
        }

    }

}
