/*
 * Hosts the web editor and bridges it to Kotlin. load() resets the one-shot HTTP auth flag, loads
 * the URL and completes on the main frame's first finish, injecting the raw editor script at that
 * moment. The page calls back through the object named Android. Its text is parsed into
 * ElementSelectedInfo or turned into an unselect signal, and both are published through subjects
 * that callers observe on the main thread. Actions go the other way: dispatchAction serializes
 * them and evaluates them against window.store, so the page must define that store before actions
 * are sent.
 */
package com.melmeren.getresponse.ui.editor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.github.satoshun.reactivex.webkit.events
import com.github.satoshun.reactivex.webkit.data.OnPageFinished
import com.github.satoshun.reactivex.webkit.data.RxWebViewClientData
import com.github.satoshun.reactivex.webkit.data.WebResourceOnReceivedError
import com.melmeren.getresponse.R
import com.melmeren.getresponse.models.editor.EditorAction
import com.melmeren.getresponse.models.editor.EditorActions
import com.melmeren.getresponse.repository.EditorParser

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

class EditorWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), ActionDispatcher, KoinComponent {

    companion object {
        const val TAG = "Editor"
    }

    /**
     * Login and password for HTTP authentication, read only when the server asks; set it before
     * load().
     */
    var credentials = "" to ""

    /**
     * Lets each load answer HTTP authentication once: a second request, as after rejected
     * credentials, is cancelled rather than retried with the same pair.
     */
    private var authProceeded = false

    /**
     * Built on the first load(); share() lets concurrent subscribers reuse one client event stream
     * instead of each creating another.
     */
    private val wbEvents: Observable<RxWebViewClientData> by lazy {
        events(object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
                if (authProceeded) {
                    handler.cancel()
                } else {
                    authProceeded = true
                    handler.proceed(credentials.first, credentials.second)
                }
            }
        }).share()
    }

    private val jsInterface = JsInterface()

    private val onElementSelectedSubject = PublishSubject.create<ElementSelectedInfo>()

    private val onElementUnselectedSubject = PublishSubject.create<Unit>()

    private val rootScope: Scope = this.getKoin().rootScope

    /**
     * Resolved from the Koin root scope only on first use, in dispatchAction or a page callback.
     */
    private val parser: EditorParser by lazy {
        rootScope.get<EditorParser>()
    }

    init {
        // Remote inspection of the page is on only in builds marked debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            databaseEnabled = true
            setAppCacheEnabled(true)
            setAppCachePath(context.cacheDir.absolutePath)
            domStorageEnabled = true

            allowContentAccess = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                Log.d(TAG, "${cm.message()}\nline: ${cm.lineNumber()}, source: ${cm.sourceId()}")
                return true
            }
        }

        // The page reaches JsInterface as window.Android; only its @JavascriptInterface methods
        // are callable.
        addJavascriptInterface(jsInterface, "Android")
    }

    /**
     * Completes on the first page finish and fails with IOException on an error of the page
     * itself; a failed sub-resource is ignored. Other events never emit, so take(1) waits for one
     * of those two.
     */
    fun load(url: String): Completable {
        return wbEvents.flatMap { event ->
            when (event) {
                is OnPageFinished -> {
                    this@EditorWebView.initWebCode()
                    Observable.just(event)
                }
                is WebResourceOnReceivedError ->
                    if (event.request.isForMainFrame) Observable.error(IOException()) else Observable.never<RxWebViewClientData>()
                else -> Observable.never<RxWebViewClientData>()
            }
        }
                .take(1)
                .ignoreElements()
                .doOnSubscribe {
                    // Reset before loadUrl so this load gets its own single auth attempt; loading
                    // starts only on subscription, once the event stream is listening.
                    authProceeded = false
                    this.loadUrl(url)
                }
    }

    private fun initWebCode() {
        val editorCode: String = this.resources.openRawResource(R.raw.editor)
                .bufferedReader()
                .use { it.readText() }

        this.evaluateJavascript(editorCode, null)
    }

    fun onElementSelected(): Observable<ElementSelectedInfo> {
        // hide() keeps callers from pushing into the subject; page callbacks arrive on a WebView
        // background thread, so delivery moves to the main thread.
        return onElementSelectedSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun onElementUnselected(): Observable<Unit> {
        return onElementUnselectedSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs on the page whatever text the parser produces, so for serialized text S it evaluates
     * window.store.dispatch(S); and logs S first.
     */
    override fun dispatchAction(action: EditorAction) {
        val serializedAction = parser.serializeAction(action)
        Log.d(TAG, "action: $serializedAction")
        this.evaluateJavascript("window.store.dispatch($serializedAction);", null)
    }

    fun clearSelection() {
        dispatchAction(EditorActions.clearSelection)
    }

    private inner class JsInterface {

        @JavascriptInterface
        fun onElementSelected(param: String) {
            val selected = parser.parseSelectedElement(param)
            // Every selection gets the same fixed control layout, parsed anew on each call; only
            // the selected element comes from the page.
            val ui = parser.parseUI(EditorMock.uiJson)
            onElementSelectedSubject.onNext(ElementSelectedInfo(selected, ui))
        }

        @JavascriptInterface
        fun onElementUnselected() {
            onElementUnselectedSubject.onNext(Unit)
        }
    }
}
