package com.dradalor.leap.datamodel

/**
 * Represents a page of data. In the event that the data is paged, the next page can be
 * retrieved via the getNext() method.
 */
class PagedDataModel<T>(val data: List<T>, private val pager: (suspend () -> Result<PagedDataModel<T>>)?) {
    /**
     * True whenever a pager was supplied. getNext returns null only when this is false.
     */
    val hasNext: Boolean
        get() = pager != null

    /**
     * Returns the next page or returns null if there is no next page.
     */
    suspend fun getNext(): Result<PagedDataModel<T>>? = pager?.invoke()
}
