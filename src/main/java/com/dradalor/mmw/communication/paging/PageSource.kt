/*
 * Loads one page for a token, where null means the first page, with an optional size.
 */
package com.dradalor.mmw.communication.paging

interface PageSource<T> {
    @Throws(PagingError::class)
    suspend fun load(continuationToken: String? = null, pageSize: Int? = null): Page<T>
}
