package com.dradalor.mmw.extension

import com.dradalor.mmw.business.cachecleaner.ICacheCleaner
import com.dradalor.mmw.communication.paging.PageResult
import com.dradalor.mmw.communication.paging.Pager
import com.dradalor.mmw.communication.paging.PagerResult
import com.dradalor.mmw.communication.paging.PagingError

/**
 * Fetches pages until there is no next page, a page returns an error,
 * or the paging condition stops paging.
 *
 * @param cacheCleaner cleans the cache with the fetched data.
 * @param cleanOnError whether the cache is cleaned even when paging ended with an error.
 * @param pagingCondition checked on each fetched page; returning false stops paging. No condition means paging reaches end.
 */
suspend fun <T> Pager<T>.fetchResult(
    cacheCleaner: ICacheCleaner<T>? = null,
    cleanOnError: Boolean = true,
    pagingCondition: ((List<T>) -> Boolean)? = null
): PagerResult<T> {
    val mutableResultList = mutableListOf<T>()
    var resultType = next()

    // A null condition compares as null != false, so paging continues. The last page (hasNext
    // false) or a rejected page ends the loop without being added here.
    while (resultType is PageResult.Content && resultType.hasNext && pagingCondition?.invoke(resultType.data) != false) {
        mutableResultList.addAll(resultType.data)
        resultType = next()
    }

    // Pages fetched before the error are still returned, together with the error.
    return if (resultType is PageResult.Error) {
        cleanAndPrepareResult(
            cleanOnError = cleanOnError,
            cleaner = cacheCleaner,
            list = mutableResultList,
            e = resultType.error
        )
    } else {
        // Just add data before exit early
        if (resultType is PageResult.Content) {
            // The final page is kept even when pagingCondition rejected it.
            mutableResultList.addAll(resultType.data)
        }

        cleanAndPrepareResult(
            cleanOnError = cleanOnError,
            cleaner = cacheCleaner,
            list = mutableResultList,
            e = null
        )
    }
}

private fun <T> cleanAndPrepareResult(
    cleanOnError: Boolean,
    cleaner: ICacheCleaner<T>?,
    list: List<T>,
    e: PagingError?
): PagerResult<T> {
    // The cleaner always runs on success. After an error it runs only when cleanOnError is set.
    if (e == null || cleanOnError) {
        cleaner?.clean(list)
    }

    return PagerResult(data = list, error = e)
}
