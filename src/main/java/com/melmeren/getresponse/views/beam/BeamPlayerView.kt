/*
 * A WebView that loads a bundled HTML player from the app assets and lets the page call back into
 * Kotlin through a JavaScript bridge named "Android". The page signals readiness by calling
 * onPlayerLoaded, which emits into a BehaviorSubject. loadJson waits on that subject and then
 * evaluates loadAnimation with the given JSON on the main thread. Because the subject replays its
 * latest value, loadJson calls made after loading run at once, while earlier calls wait for the
 * signal.
 */
package com.melmeren.getresponse.views.beam

import android.content.Context
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class BeamPlayerView(context: Context) : WebView(context) {

    private val playerLoaded = BehaviorSubject.create<Unit>()

    init {
        with(settings) {
            javaScriptEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = false
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                Log.d(TAG, "${cm.message()}, ${cm.lineNumber()}, ${cm.sourceId()}")
                // Returning true tells WebView the message was handled here.
                return true
            }
        }

        // Exposes this view's @JavascriptInterface methods to page scripts as window.Android;
        // onPlayerLoaded is the only such method.
        addJavascriptInterface(this, "Android")
        webViewClient = object : WebViewClient() {
        }

        isVerticalScrollBarEnabled = false
        loadUrl(PLAYER_URL)
    }

    /**
     * WebView invokes bridge methods on a background thread, so loadJson moves the
     * evaluateJavascript call onto the main thread.
     */
    @JavascriptInterface
    fun onPlayerLoaded() {
        playerLoaded.onNext(Unit)
    }

    fun loadJson(json: String) {
        // Each subscription ends after its first run, so later onPlayerLoaded calls do not
        // re-run earlier loadAnimation calls.
        playerLoaded.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit) {
                evaluateJavascript("loadAnimation($json)", null)

            }
        })
    }


    companion object {
        private const val PLAYER_URL = "file:///android_asset/player/player.html"
        const val TAG = "PlayerWebView"
    }
}
