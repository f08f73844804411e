package com.melmeren.getresponse.ui.base

import android.content.Intent
import android.os.Bundle

/**
 * The presenter half of a screen. The screen hands itself over with setView, then drives the
 * presenter through its own lifecycle: bind when its views exist, unbind when they go.
 */
interface MvpPresenter<V> {

    fun setView(view: V)

    /**
     * extras are the screen's intent extras or fragment arguments (empty when there are none);
     * savedInstanceState is null on a first start.
     */
    fun bind(extras: Bundle, savedInstanceState: Bundle?)

    fun unbind()

    fun onResume()

    fun onSaveInstanceState(outState: Bundle)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
