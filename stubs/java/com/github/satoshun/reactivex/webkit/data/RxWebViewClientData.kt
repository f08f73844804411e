// Stand-in for RxWebView: the WebViewClient events that WebView.events emits; written from the
// app's callers.
package com.github.satoshun.reactivex.webkit.data

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

sealed class RxWebViewClientData

data class OnPageFinished(val view: WebView, val url: String?) : RxWebViewClientData()

data class WebResourceOnReceivedError(
        val view: WebView,
        val request: WebResourceRequest,
        val error: WebResourceError
) : RxWebViewClientData()
