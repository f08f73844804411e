/*
 * Base activity that ties a layout to an MVP presenter and forwards lifecycle events to it.
 * onCreate sets the content view, calls onViewBound, attaches itself as the presenter's view, then
 * binds the presenter with the intent extras and any saved state. Resume, state saving, activity
 * results and destroy are also forwarded to the presenter. Rx subscriptions registered through
 * DisposableRegistrants are cleared on destroy, and error reporting goes to an injected
 * ErrorHandlerRepository.
 */
package com.melmeren.getresponse.activities.base

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.melmeren.getresponse.extensions.DisposableRegistrants
import com.melmeren.getresponse.repository.ErrorHandlerRepository
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

abstract class BaseMvpActivity<VIEW : MvpView<out PRESENTER>, PRESENTER : MvpPresenter<VIEW>>
    : AppCompatActivity(),
    MvpView<PRESENTER>,
    DisposableRegistrants {

    /**
     * `by inject()` resolves lazily, so Koin is only consulted on the first error call.
     */
    private val errorHandlerRepository: ErrorHandlerRepository by inject()
    private val disposables = CompositeDisposable()

    override fun getActivity(): BaseMvpActivity<VIEW, PRESENTER> {
        return this
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before onViewBound so that views exist. The view is attached before
        // bind so the presenter can use it while binding.
        setContentView(getLayoutId())
        onViewBound()
        // The unchecked cast only holds if each subclass actually implements VIEW.
        @Suppress("UNCHECKED_CAST")
        presenter.setView(this as VIEW)
        // Extras are replaced by an empty Bundle, so the presenter never gets null there.
        // savedInstanceState is null on a fresh start.
        presenter.bind(intent.extras ?: Bundle(), savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * For example, setupActionBar() shows the default up arrow with an empty title.
     * setupActionBar(R.string.x, false) shows no arrow and uses that string as the title.
     */
    fun setupActionBar(titleRes: Int? = null, showBack: Boolean = true, backArrowRes: Int? = null) {
        if (showBack) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            backArrowRes?.let {
                supportActionBar?.setHomeAsUpIndicator(it)
            }
        }
        // Zero elevation removes the action bar shadow.
        supportActionBar?.elevation = 0f
        title = titleRes?.let { getString(it) } ?: ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action bar up button behaves like the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The presenter is unbound first. clear() then disposes the registered subscriptions but
        // keeps the container usable, and super runs last.
        presenter.unbind()
        disposables.clear()
        super.onDestroy()
    }

    override fun registerDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun handleErrorAndShowToast(e: Throwable) {
        errorHandlerRepository.handleErrorAndShowToast(this, e)
    }

    override fun handleErrorAndShowAlert(e: Throwable) {
        errorHandlerRepository.handleErrorAndShowAlert(this, e)
    }

    override fun handleErrorSilently(e: Throwable) {
        // The silent path takes no activity, so nothing is shown to the user.
        errorHandlerRepository.handleErrorAndShowNothing(e)
    }
}
