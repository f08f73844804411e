/*
 * Connects a bottom sheet dialog fragment to an MVP presenter. In onCreate the fragment makes
 * itself the presenter's view, then binds the presenter with its arguments. It forwards resume,
 * activity results and saved state to the presenter, and unbinds it in onDestroyView. The
 * presenter is bound in onViewCreated when a layout is inflated, or in onCreate when layoutId is
 * null. Subscriptions passed to registerDisposable share one CompositeDisposable, which is cleared
 * when the sheet is hidden or its view is destroyed. Error callbacks go to an
 * ErrorHandlerRepository from Koin.
 */
package com.melmeren.getresponse.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melmeren.getresponse.extensions.DisposableRegistrants
import com.melmeren.getresponse.fragments.base.BaseBottomSheetDialogFragment
import com.melmeren.getresponse.repository.ErrorHandlerRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.getKoin

abstract class BaseBottomSheetMvpFragment<VIEW : MvpView<out PRESENTER>, PRESENTER : MvpPresenter<VIEW>> : BaseBottomSheetDialogFragment(), MvpView<PRESENTER>, DisposableRegistrants {

    abstract val layoutId: Int?

    private val errorHandlerRepository: ErrorHandlerRepository by lazy {
        getKoin().rootScope.get<ErrorHandlerRepository>()
    }
    private var onHiddenDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.setView(this as VIEW)
        // With no layout, onCreateView returns null, and Android calls onViewCreated only for a
        // non-null view, so this is the only place binding happens in that case.
        if (layoutId == null) invokeBind(arguments, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            if (layoutId != null) inflater.inflate(layoutId!!, container, false) else null

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Runs before binding, so a subclass can set up its views before the presenter starts
        // using them.
        onViewBound()
        invokeBind(arguments, savedInstanceState)
    }

    private fun invokeBind(extras: Bundle?, savedInstanceState: Bundle?) {
        // Missing arguments become Bundle.EMPTY, so the presenter never gets null extras;
        // savedInstanceState stays null on a first start.
        presenter.bind(extras ?: Bundle.EMPTY, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }


    override fun startActivity(clazz: Class<*>, bundle: Bundle?, function: ((Intent) -> Unit)?) {
        super<MvpView>.startActivity(clazz, bundle, function)
    }

    override fun startActivityForResult(clazz: Class<*>, requestCode: Int, options: Bundle?, paramInjector: ((Intent) -> Unit)?) {
        // The options bundle goes to the framework call as launch options, not as extras; extras
        // can only be added through paramInjector, which may be null.
        val intent = Intent(activity, clazz)
        paramInjector?.invoke(intent)
        startActivityForResult(intent, requestCode, options)
    }

    override fun startActivityIfStackEmpty(clazz: Class<*>, bundle: Bundle?, function: ((Intent) -> Unit)?) {
        super<MvpView>.startActivityIfStackEmpty(clazz, bundle, function)
    }

    override fun startActivityAndFinish(clazz: Class<*>, bundle: Bundle?, function: ((Intent) -> Unit)?) {
        super<MvpView>.startActivityAndFinish(clazz, bundle, function)
    }

    override fun onViewBound() {
    }

    override fun onDestroyView() {
        // clear() disposes the held subscriptions but keeps the container usable for later
        // registrations. It runs before unbind, so nothing keeps delivering to a view being torn
        // down.
        onHiddenDisposables.clear()
        presenter.unbind()
        super.onDestroyView()
    }

    override fun registerDisposable(disposable: Disposable) {
        onHiddenDisposables.add(disposable)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding clears; showing the sheet again restores nothing, so subscriptions must be
        // registered again.
        if (hidden) onHiddenDisposables.clear()
    }

    override fun handleErrorAndShowToast(e: Throwable) {
        // With no attached activity there is nowhere to show a toast, so the error is still
        // handled but nothing is displayed.
        activity?.let {
            errorHandlerRepository.handleErrorAndShowToast(it, e)
        } ?: errorHandlerRepository.handleErrorAndShowNothing(e)
    }

    override fun handleErrorAndShowAlert(e: Throwable) {
        activity?.let {
            errorHandlerRepository.handleErrorAndShowAlert(it, e)
        } ?: errorHandlerRepository.handleErrorAndShowNothing(e)
    }

    override fun handleErrorSilently(e: Throwable) {
        errorHandlerRepository.handleErrorAndShowNothing(e)
    }
}
