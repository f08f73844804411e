/*
 * True only when the package exists and is enabled; a missing package yields false.
 */
package com.melmeren.getresponse.extensions

import android.content.pm.PackageManager

fun PackageManager.isPackageInstalled(packageName: String) = try {
    getApplicationInfo(packageName, 0).enabled
} catch (e: PackageManager.NameNotFoundException) {
    false
}
