/*
 * Holds a list of items and an optional PagingError, which defaults to null.
 */
package com.dradalor.mmw.communication.paging

data class PagerResult<T> (
        val data: List<T>,
        val error: PagingError? = null
)
