/*
 * A pager that reports hasNext false for an empty continuation token as well as a null one.
 * Loading, timeout and error handling are inherited from BasePager.
 */
package com.dradalor.mmw.communication.paging

class HttpPager<T>(private val pageSource: PageSource<T>,
                   pageSize: Int? = null,
                   pageTimeout: Long = 30000) : BasePager<T>(pageSource, pageSize, pageTimeout) {

    // An empty token also marks the last page
    override fun isValidContinuationToken(continuationToken: String?): Boolean {
        return !(continuationToken == null || continuationToken.isEmpty())
    }

}
