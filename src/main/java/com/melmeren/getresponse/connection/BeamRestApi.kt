/*
 * Retrofit declarations for the two template endpoints, relative to the base URL. Response items
 * stay untyped.
 */
package com.melmeren.getresponse.connection

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface BeamRestApi {

    @POST("gr_af_sales")
    fun getSalesTemplates(@Body products: List<SalesProduct>): Single<List<Any?>>

    @GET("gr_af_leads")
    fun getLeadsTemplates(): Single<List<Any?>>
}
