/*
 * Holds one page of items; a null pager means there is no next page, and getNext then returns
 * null.
 */
package com.dradalor.unifiedbackend.data

class PagedDataModel<T>(
    val data: List<T>,
    private val pager: (suspend () -> Result<PagedDataModel<T>>)?
) {
    val hasNext: Boolean
        get() = pager != null
    suspend fun getNext() = pager?.invoke()
}
