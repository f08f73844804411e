/*
 * Declares one REST call that fetches recent blog posts from services/blog/ as an RxJava Single of
 * BlogEnvelope, tagged with request id 1 and a local-cache annotation.
 */
package com.melmeren.getresponse.blog

import com.github.kubatatami.judonetworking.annotations.LocalCache
import com.github.kubatatami.judonetworking.annotations.RequestMethod
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController
import com.melmeren.getresponse.blog.models.BlogEnvelope
import io.reactivex.Single

interface BlogGetResponseApi {

    @RequestMethod(id = RECENT_POSTS_METHOD_ID)
    @RawRestController.Rest("services/blog/")
    @LocalCache
    fun recentPosts(): Single<BlogEnvelope>

    companion object {

        const val RECENT_POSTS_METHOD_ID = 1
    }
}
