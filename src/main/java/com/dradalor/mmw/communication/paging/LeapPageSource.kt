/*
 * Suspending page loader that takes an optional continuation token and page size, and declares
 * PagingError.
 */
package com.dradalor.mmw.communication.paging

interface LeapPageSource<T> {
    @Throws(PagingError::class)
    suspend fun load(continuationToken: String? = null, pageSize: Int? = null): LeapPage<T>
}
