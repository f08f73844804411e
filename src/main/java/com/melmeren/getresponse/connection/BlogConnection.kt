/*
 * Sets up the blog API connection. It uses an OkHttp transport and a JSON REST controller whose
 * mapper has DateTimeModule registered. The endpoint URL comes from a string resource.
 * logException sends errors to Crashlytics except those classed as connection failures.
 */
package com.melmeren.getresponse.connection

import com.github.kubatatami.judonetworking.Endpoint
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController
import com.github.kubatatami.judonetworking.exceptions.JudoException
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.DateTimeModule
import com.melmeren.getresponse.blog.BlogGetResponseApi
import com.melmeren.getresponse.connection.errors.MainRestErrorLogger

open class BlogConnection : BaseConnection<BlogGetResponseApi>() {

    protected override fun getTransportLayer(): OkHttpTransportLayer {
        return OkHttpTransportLayer()
    }

    protected override fun getEndpointController(): JsonRestController {
        return JsonRestController().apply {
            mapper.registerModule(DateTimeModule())
        }
    }

    protected override fun setupCustomEndPointSettings(endpoint: Endpoint) {
        //Ignore, not used
    }

    /**
     * The URL is read from resources, so Android picks the value that matches the current device
     * configuration.
     */
    protected override fun getEndpointUrl(): String {
        return context.resources.getString(R.string.blog_language_id)
    }

    override fun getService(endpoint: Endpoint): BlogGetResponseApi {
        return endpoint.getService(BlogGetResponseApi::class.java)
    }

    /**
     * Connection errors such as lost network are not recorded. Every other JudoException is
     * reported to Crashlytics.
     */
    fun logException(e: JudoException) {
        if(!MainRestErrorLogger.isConnectionException(e))
            FirebaseCrashlytics.getInstance().recordException(e)
    }
}
