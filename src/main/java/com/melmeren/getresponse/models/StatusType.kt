/*
 * The two states an item can have: active or disabled.
 */
package com.melmeren.getresponse.models

enum class StatusType {
    ACTIVE, DISABLED
}
