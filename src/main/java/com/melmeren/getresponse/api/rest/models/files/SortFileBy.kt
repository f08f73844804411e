/*
 * Lists file sort keys. toString gives a camelCase form, for example CREATED_ON becomes createdOn.
 */
package com.melmeren.getresponse.api.rest.models.files

enum class SortFileBy {
    NAME, CREATED_ON, SIZE;

    override fun toString(): String {
        return when(this) {
            NAME -> "name"
            CREATED_ON -> "createdOn"
            SIZE -> "size"
        }
    }

}
