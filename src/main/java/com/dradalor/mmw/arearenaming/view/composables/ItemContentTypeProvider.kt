package com.dradalor.mmw.arearenaming.view.composables

/**
 * Provides the content type for a given item in the items list based on the given contentType
 * function and the provided item index.
 */
class ItemContentTypeProvider(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Looked up by index in this same items list; an out-of-range index throws.
     */
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
