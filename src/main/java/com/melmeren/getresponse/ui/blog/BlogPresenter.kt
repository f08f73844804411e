/*
 * Drives the blog screen by feeding posts from a shared data container to the view, refreshing
 * through the blog manager and opening tapped posts. bind subscribes to data.blogObserver and
 * hands each emitted list to the view. When RSS is unavailable, it navigates to the dashboard
 * instead. Each subscription is registered with the presenter itself, which is a
 * DisposableRegistrants.
 */
package com.melmeren.getresponse.ui.blog

import android.net.Uri
import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.blog.models.BlogPost
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.BlogManager
import com.melmeren.getresponse.repository.CustomTabsRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class BlogPresenter(
        private val grNavigation: GrNavigation,
        private val customTabsRepository: CustomTabsRepository,
        private val data: DataContainer,
        private val blogManager: BlogManager,
        private val analyticsUtils: AnalyticsUtils) : BasePresenter<BlogContract.View>(), BlogContract.Presenter {

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // RSS availability is checked again on every emission, so a later emission can still send
        // the user to the dashboard.
        data.blogObserver.observe().subscribe {
            // Dashboard navigation runs first, and this emission is then not passed to the view.
            if (!blogManager.isRssAvailable()) {
                grNavigation.openDashboard()
                return@subscribe
            }
            view.showBlog(it)
        }.register(this)
    }

    override fun onItemClick(post: BlogPost) {
        analyticsUtils.sendView("Blog Item")
        // Custom tabs are used when available. Otherwise the post opens in the in-app web view,
        // titled with the blog string resource.
        if (customTabsRepository.customTabsAvailable) {
            val uri = Uri.parse(post.link)
            customTabsRepository.launchUrl(uri)
        } else {
            grNavigation.openWebView(post.link, "Blog Item", R.string.blog)
        }
    }

    override fun onRefresh() {
        // The refresh result is never read here, because posts reach the view only through the
        // blogObserver subscription in bind. doFinally ends the refresh indicator after success,
        // error or disposal.
        blogManager
                .refreshData()
                .doFinally { view.refreshFinished() }
                .subscribe({

                }, {

                }).register(this)
    }

}
