package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Status

/**
 * The label of an enabled/disabled status.
 */
fun Status.text() = if (this == Status.ENABLED) R.string.enabled else R.string.disabled
