/*
 * A sealed set of paging failures, each carrying a message and an optional cause. Because all
 * subclasses are declared here, a when over them can be exhaustive. BasePager raises
 * NoSuchPageException after the last page and PageTimedOutException on timeout, and catches every
 * subtype.
 */
package com.dradalor.mmw.communication.paging

sealed class PagingError(message: String?, cause: Throwable?) : Exception(message, cause) {
    class InvalidPageException(message: String,
                               cause: Throwable? = null) : PagingError(message, cause)

    class NoSuchPageException(message: String,
                              cause: Throwable? = null) : PagingError(message, cause)

    class PageLoadingException(message: String,
                               cause: Throwable? = null) : PagingError(message, cause)

    class PageTimedOutException(message: String,
                                cause: Throwable? = null) : PagingError(message, cause)

    class PageAuthExpiredException(message: String,
                                   cause: Throwable? = null) : PagingError(message, cause)
}
