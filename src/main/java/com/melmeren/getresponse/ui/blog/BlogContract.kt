/*
 * Defines the blog screen's two sides: the presenter takes refresh requests and post taps, and the
 * view takes post lists and an end-of-refresh signal.
 */
package com.melmeren.getresponse.ui.blog

import com.melmeren.getresponse.blog.models.BlogPost
import com.melmeren.getresponse.extensions.DisposableRegistrants
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface BlogContract {

    interface View : MvpView<Presenter> {

        fun showBlog(blog: List<BlogPost>)

        fun refreshFinished()

    }

    interface Presenter : MvpPresenter<View>, DisposableRegistrants {

        fun onRefresh()

        fun onItemClick(post: BlogPost)

    }

}
