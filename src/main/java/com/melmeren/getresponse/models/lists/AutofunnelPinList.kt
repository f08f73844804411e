/*
 * A list of strings that behaves as a plain ArrayList<String>, since each overridden member only
 * calls the ArrayList version.
 */
package com.melmeren.getresponse.models.lists

import java.util.ArrayList

class AutofunnelPinList : ArrayList<String>() {

    override val size: Int
        get() = super.size

    override fun contains(element: String): Boolean = super.contains(element)

    override fun indexOf(element: String): Int = super.indexOf(element)

    override fun lastIndexOf(element: String): Int = super.lastIndexOf(element)

    override fun remove(element: String): Boolean = super.remove(element)

    override fun removeAt(index: Int): String = super.removeAt(index)

    companion object {
        // This is a fixed serialization id, and changing it makes lists serialized under the old
        // id fail to deserialize.
        private const val serialVersionUID = 7414369613733486723L
    }
}
