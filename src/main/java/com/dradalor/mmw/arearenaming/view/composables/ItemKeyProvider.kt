package com.dradalor.mmw.arearenaming.view.composables

/**
 * Provides the key for a given item in the items list based on the given key function and the
 * provided item index.
 */
class ItemKeyProvider(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must refer to this items list; an out-of-range index throws.
     */
    override fun invoke(index: Int) = key.invoke(items[index])
}
