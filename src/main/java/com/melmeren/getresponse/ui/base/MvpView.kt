package com.melmeren.getresponse.ui.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.melmeren.getresponse.extensions.DisposableRegistrants

/**
 * The view half of a screen, implemented by BaseMvpActivity, BaseMvpFragment and
 * BaseBottomSheetMvpFragment. The start helpers work through getActivity() and do nothing while
 * the view has no activity.
 */
interface MvpView<P> : DisposableRegistrants {

    val presenter: P

    fun getActivity(): FragmentActivity?

    /**
     * Called once the layout exists and before the presenter is bound. Abstract, not a default,
     * so that a screen's `super.onViewBound()` names only its base class's version.
     */
    fun onViewBound()

    /**
     * Starts clazz with bundle as its extras; function can fill in the Intent before the start.
     */
    fun startActivity(clazz: Class<*>, bundle: Bundle? = null, function: ((Intent) -> Unit)? = null) {
        val activity = getActivity() ?: return
        activity.startActivity(createIntent(activity, clazz, bundle, function))
    }

    /**
     * options are launch options, not extras; paramInjector fills in the Intent.
     */
    fun startActivityForResult(clazz: Class<*>, requestCode: Int, options: Bundle? = null, paramInjector: ((Intent) -> Unit)? = null) {
        val activity = getActivity() ?: return
        activity.startActivityForResult(createIntent(activity, clazz, null, paramInjector), requestCode, options)
    }

    /**
     * Starts clazz only when this activity is the last one of its task, so leaving it does not
     * leave the user outside the app.
     */
    fun startActivityIfStackEmpty(clazz: Class<*>, bundle: Bundle? = null, function: ((Intent) -> Unit)? = null) {
        val activity = getActivity() ?: return
        if (activity.isTaskRoot) {
            activity.startActivity(createIntent(activity, clazz, bundle, function))
        }
    }

    /**
     * Starts clazz and finishes the current activity.
     */
    fun startActivityAndFinish(clazz: Class<*>, bundle: Bundle? = null, function: ((Intent) -> Unit)? = null) {
        val activity = getActivity() ?: return
        activity.startActivity(createIntent(activity, clazz, bundle, function))
        activity.finish()
    }

    fun handleErrorAndShowToast(e: Throwable)

    fun handleErrorAndShowAlert(e: Throwable)

    fun handleErrorSilently(e: Throwable)
}

private fun createIntent(activity: FragmentActivity, clazz: Class<*>, bundle: Bundle?, function: ((Intent) -> Unit)?): Intent {
    val intent = Intent(activity, clazz)
    bundle?.let { intent.putExtras(it) }
    function?.invoke(intent)
    return intent
}
