/*
 * Fetches recent blog posts for the language set in the app's resources and publishes them to
 * data.blogObserver. refreshData clears the connection's memory cache and sets the API URL before
 * it decides whether to call the server.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.exceptions.CancelException
import com.github.kubatatami.judonetworking.exceptions.JudoException
import com.melmeren.getresponse.R
import com.melmeren.getresponse.blog.models.BlogPost
import com.melmeren.getresponse.connection.BlogConnection
import com.melmeren.getresponse.utils.SharedSettings_
import io.reactivex.Single

open class BlogManager : Manager() {

    companion object {
        /**
         * The {domain} placeholder is replaced with the blog_language_id string resource.
         */
        const val BLOG_URL = "https://www.getresponse.{domain}/api/v2/"
    }

    protected lateinit var blogConnection: BlogConnection

    fun isRssAvailable(): Boolean {
        val languageId = context.getString(R.string.blog_language_id)
        return languageId.isNotEmpty()

    }

    fun refreshData(): Single<List<BlogPost>> {
        blogConnection.clearMemoryCache(1)
        // A blog URL saved in shared settings takes priority over this default.
        blogConnection.setApiUrl(SharedSettings_(context).blogUrl()
                .getOr(BLOG_URL.replace("{domain}", context.resources.getString(R.string.blog_language_id))))
        // With an empty language id, the request is never sent; the Single fails with
        // CancelException, although the URL has already been set.
        return if (!isRssAvailable()) {
            Single.error(CancelException())
        } else {
            blogConnection.api.recentPosts()
                .map { it.elements }
                .map { it.map { post -> post.copy(link = post.link + "?freeTrial=true") } }
                .doOnSuccess { data.blogObserver.set(it) }
                .doOnError {
                    // Only JudoException errors are logged; every error still reaches the
                    // subscriber.
                    when (it) {
                        is JudoException -> blogConnection.logException(it)
                    }
                }


        }
    }
}
