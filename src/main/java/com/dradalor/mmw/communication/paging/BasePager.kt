/*
 * Steps through a PageSource one page per next() call, keeping the last loaded page so that its
 * continuation token drives the following load. Each load is bounded by pageTimeout milliseconds.
 * Every PagingError is logged and returned as PageResult.Error instead of being thrown.
 */
package com.dradalor.mmw.communication.paging

import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import kotlinx.coroutines.withTimeoutOrNull

open class BasePager<T>(private val pageSource: PageSource<T>,
                        @VisibleForTesting val pageSize: Int? = null,
                        @VisibleForTesting val pageTimeout: Long = 30000) : Pager<T> {

    /**
     * Stays null until the first successful load. A failed load leaves it unchanged, so the next
     * call retries with the same token.
     */
    private var currentPage: Page<T>? = null

    // Override this in subclasses if needed
    open fun isValidContinuationToken(continuationToken: String?): Boolean {
        return continuationToken != null
    }

    override suspend fun next(): PageResult<T> {
        try {
            val nextPage = currentPage?.let {
                // A previous page with a null token marks the end of the sequence, so next()
                // returns an Error rather than starting over.
                val continuationToken = it.continuationToken
                        ?: throw PagingError.NoSuchPageException("Already reached the end of page-sequence")
                fetchPage(continuationToken)
            } ?: fetchPage(null)
            currentPage = nextPage
            // hasNext comes from the overridable check, while the end test above only looks for
            // null.
            return PageResult.Content(nextPage.data, isValidContinuationToken(nextPage.continuationToken))
        } catch (e: PagingError) {
            LutLog.e(LOGGER_TAG, "Error fetching page", e)
            return PageResult.Error(e)
        }
    }

    @Throws(PagingError::class)
    internal suspend fun fetchPage(continuationToken: String?): Page<T> {
        // withTimeoutOrNull gives null once pageTimeout elapses (default 30000 ms, which is 30 s),
        // and that null becomes PageTimedOutException. Exceptions that are not PagingError pass
        // through next() uncaught.
        return withTimeoutOrNull(pageTimeout) {
            pageSource.load(continuationToken, pageSize)
        } ?: throw PagingError.PageTimedOutException("${pageSource.LOGGER_TAG} timed-out with continuationToken = $continuationToken")
    }

}
