/*
 * Supplies the key a property uses inside an element's properties map.
 */
package com.melmeren.getresponse.models.editor

interface HasModelPropertyName {
    val modelPropertyName: String
}
