// Stand-in for RxWebView: installs a WebViewClient that passes each callback on to the given client
// and emits the page-finished and resource-error events; written from the app's callers.
package com.github.satoshun.reactivex.webkit

import android.graphics.Bitmap
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.github.satoshun.reactivex.webkit.data.OnPageFinished
import com.github.satoshun.reactivex.webkit.data.RxWebViewClientData
import com.github.satoshun.reactivex.webkit.data.WebResourceOnReceivedError

import io.reactivex.Observable

/**
 * While subscribed the WebView's client is the emitting one; on dispose the given client is put back.
 */
fun WebView.events(client: WebViewClient): Observable<RxWebViewClientData> = Observable.create { emitter ->
    webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                client.shouldOverrideUrlLoading(view, request)

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
                client.onPageStarted(view, url, favicon)

        override fun onPageFinished(view: WebView, url: String?) {
            client.onPageFinished(view, url)
            emitter.onNext(OnPageFinished(view, url))
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            client.onReceivedError(view, request, error)
            emitter.onNext(WebResourceOnReceivedError(view, request, error))
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) =
                client.onReceivedHttpAuthRequest(view, handler, host, realm)
    }
    emitter.setCancellable { webViewClient = client }
}
