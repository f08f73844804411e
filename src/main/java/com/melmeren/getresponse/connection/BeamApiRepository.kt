/*
 * Fetches sales and leads templates over Retrofit. The responses are returned as JSON strings and
 * delivered on the Android main thread. The base URL comes from SharedSettings_, or the URL
 * constant when it is not set, so GrApp_'s instance must exist before this class is built. Sales
 * requests turn each product variant into a SalesProduct, with its price formatted as a local
 * currency string.
 */
package com.melmeren.getresponse.connection

import com.google.gson.Gson
import com.melmeren.getresponse.GrApp_
import com.melmeren.getresponse.utils.SharedSettings_
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BeamApiRepository(okHttpClient: OkHttpClient) {

    private val gson = Gson()

    private val retrofit = Retrofit.Builder().baseUrl(SharedSettings_(GrApp_.getInstance()).beamUrl().getOr(URL))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

    private val api: BeamRestApi = retrofit.create(BeamRestApi::class.java)

    /**
     * This one formatter is shared by all calls, and its currency is set again for each product
     * before formatting.
     */
    private var format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())

    fun getSalesTemplates(autofunnel: Autofunnel): Single<List<String>> {
        // salesSettings!! throws a NullPointerException when the autofunnel has no sales settings.
        // Currency.getInstance throws if the currency code is not valid.
        return api.getSalesTemplates(autofunnel.salesSettings!!.productVariants.map {
            format.currency = Currency.getInstance(autofunnel.salesSettings!!.currency)
            // For example, price 9.5 with "USD" in a US locale gives "$9.50". A variant with no
            // images sends an empty string as the image URL.
            SalesProduct(it.name, format.format(it.price), it.images.firstOrNull()?.src ?: "")
        })
                .map { it.map { gson.toJson(it) } }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getLeadsTemplates(): Single<List<String>> {
        return api.getLeadsTemplates()
                .map { it.map { gson.toJson(it) } }
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        private const val URL = "https://getresponsebeam.firebaseapp.com/v1/"
    }
}
