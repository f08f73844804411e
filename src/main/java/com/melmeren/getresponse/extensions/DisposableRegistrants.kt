/*
 * Lets an owner collect the disposables passed in by register.
 */
package com.melmeren.getresponse.extensions

import io.reactivex.disposables.Disposable

interface DisposableRegistrants {
    fun registerDisposable(disposable: Disposable)
}
