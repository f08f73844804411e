package com.melmeren.getresponse.ui.base

import android.content.Intent
import android.os.Bundle
import com.melmeren.getresponse.extensions.DisposableRegistrants
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view and the subscriptions registered with `.register(this)`. unbind clears the
 * subscriptions but keeps the view: a fragment in the back stack unbinds when its views go and
 * binds again when they come back, without handing itself over a second time.
 */
abstract class BasePresenter<V> : MvpPresenter<V>, DisposableRegistrants {

    private var boundView: V? = null

    private val disposables = CompositeDisposable()

    /**
     * Throws IllegalStateException when used before setView.
     */
    val view: V
        get() = boundView ?: throw IllegalStateException("${javaClass.simpleName} has no view yet")

    override fun setView(view: V) {
        boundView = view
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
    }

    override fun unbind() {
        disposables.clear()
    }

    override fun onResume() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun registerDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
