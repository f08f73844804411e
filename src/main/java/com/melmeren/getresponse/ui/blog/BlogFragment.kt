/*
 * Shows blog posts in a pull-to-refresh list and passes user actions to an injected presenter.
 * Once the layout is bound, onViewBound registers a row binder for BlogPost items, attaches the
 * adapter and hooks the swipe gesture to presenter.onRefresh. The presenter then pushes posts back
 * through showBlog and stops the spinner through refreshFinished. Tapping a row calls
 * presenter.onItemClick with that row's post.
 */
package com.melmeren.getresponse.ui.blog

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.melmeren.getresponse.R
import com.melmeren.getresponse.blog.models.BlogPost
import com.melmeren.getresponse.databinding.ItemBlogBinding
import com.melmeren.getresponse.extensions.formatedDate
import com.melmeren.getresponse.extensions.loadImageOrClear
import com.melmeren.getresponse.extensions.parsedTitle
import com.melmeren.getresponse.extensions.shortDescription
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.views.layouts.BetterSwipeRefreshLayout
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class BlogFragment : BaseMvpFragment<BlogContract.View, BlogContract.Presenter>(), BlogContract.View, HasTitle {

    /**
     * Koin resolves the presenter lazily on first use and passes the hosting activity as a
     * construction parameter.
     */
    override val presenter by inject<BlogContract.Presenter> { parametersOf(activity) }
    override val layoutId = R.layout.fragment_swiped_recyclerview_with_empty_view

    /**
     * One adapter lives as long as the fragment. showBlog replaces its data, and the binder
     * registered in onViewBound renders each row.
     */
    private val adapter = BindingRVAdapter()

    override fun getCustomToolbar(): Toolbar = view!!.findViewById(R.id.toolbarView)

    override fun onViewBound() {
        val recyclerView = view!!.findViewById<FastScrollRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Rows are matched by class, so only BlogPost items in the adapter data get the item_blog
        // layout and this binding.
        adapter.creators[TypeResolver<BlogPost>(BlogPost::class.java)] = ViewBinder<ItemBlogBinding, BlogPost>(R.layout.item_blog, { binding, blogPost ->
            binding.blogTitle.text = blogPost.parsedTitle
            binding.blogTitle.text = blogPost.parsedTitle
            binding.blogDate.text = blogPost.formatedDate
            binding.blogDescription.text = blogPost.shortDescription
            // A post without a thumbnail collapses the image view, so the row reserves no space
            // for an image.
            binding.blogImage.visibility = if (blogPost.getThumbnail() != null) View.VISIBLE else View.GONE
            binding.blogImage.loadImageOrClear(blogPost.getThumbnail())
            // The listener captures the post bound to this row, so each rebind of a recycled row
            // points it at the post now shown.
            binding.blogContainer.setOnClickListener {
                presenter.onItemClick(blogPost)
            }
        })
        recyclerView.adapter = adapter
        view!!.findViewById<BetterSwipeRefreshLayout>(R.id.pullDownRefreshView).setOnRefreshListener {
            presenter.onRefresh()
        }
    }

    override fun showBlog(blog: List<BlogPost>) {
        adapter.data = blog
    }

    override fun refreshFinished() {
        // The presenter calls this after a refresh succeeds or fails, so the spinner also stops on
        // errors.
        view!!.findViewById<BetterSwipeRefreshLayout>(R.id.pullDownRefreshView).isRefreshing = false
    }

    override val title: String
        get() = getString(R.string.blog)

    override val subtitle: String
        get() = ""

    /**
     * The screen name is a fixed literal, unlike the title, which comes from localized resources.
     */
    override fun getScreenName(): String = "Blog"

}
