// Stand-in for RVAdapter (com.miszmaniac.rvadapter): the key BindingRVAdapter matches items by,
// written from the app's callers.
package com.miszmaniac.rvadapter

/**
 * Matches items that are instances of [type] and, when given, pass [predicate]. Resolvers with the
 * same type and the same predicate object are equal, so registering one again replaces its binder.
 */
class TypeResolver<T>(private val type: Class<in T>, private val predicate: ((T) -> Boolean)? = null) {

    @Suppress("UNCHECKED_CAST")
    fun matches(item: Any?): Boolean = type.isInstance(item) && (predicate?.invoke(item as T) ?: true)

    override fun equals(other: Any?) = other is TypeResolver<*> && other.type == type && other.predicate == predicate

    override fun hashCode() = type.hashCode() * 31 + (predicate?.hashCode() ?: 0)
}
