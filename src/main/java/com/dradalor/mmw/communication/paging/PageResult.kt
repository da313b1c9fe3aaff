/*
 * Result of Pager.next(): items with a hasNext flag, or the failure.
 */
package com.dradalor.mmw.communication.paging

sealed class PageResult<T> {
    class Content<T>(val data: List<T>, val hasNext: Boolean) : PageResult<T>()

    class Error<T>(val error: PagingError) : PageResult<T>()
}
