/*
 * Base for page sources whose load just forwards the continuation token and page size to the
 * subclass's getPageData; coerceResult is declared for subclasses but is never called here.
 */
package com.dradalor.mmw.business.pagesource

import com.dradalor.mmw.communication.paging.Page
import com.dradalor.mmw.communication.paging.PageSource

abstract class BaseHttpPageSource<T> : PageSource<T> {
    abstract fun coerceResult(result: List<*>): List<T>

    override suspend fun load(continuationToken: String?, pageSize: Int?): Page<T> {
        return getPageData(continuationToken, pageSize)
    }

    abstract suspend fun getPageData(
        continuationToken: String?,
        pageSize: Int?
    ): Page<T>
}
