/*
 * Declares fragment navigation for screens: opening fragments with or without a back stack entry,
 * going back, launching activities and finding fragments by class.
 */
package com.melmeren.getresponse.ui.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import com.melmeren.getresponse.fragments.base.BaseFragment
import io.reactivex.Observable

interface Navigator {

    fun openFragment(fragment: BaseFragment, addToBackStack: Boolean)

    fun back()

    fun backToFirst()

    fun startActivity(intent: Intent)

    /**
     * The nullable return means callers must handle the case where no fragment of that class is
     * found.
     */
    fun <T> getTopFragment(clazz: Class<T>): T?

    val onNewStackStarted: Observable<Class<Fragment>>

    fun <T> findFragmentByClass(clazz: Class<T>): T?

    fun <T : Fragment> findFragmentByTag(clazz: Class<T>): T?
}
