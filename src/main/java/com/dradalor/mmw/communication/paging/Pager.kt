/*
 * Contract for fetching pages one call at a time. BasePager returns failures as a value.
 */
package com.dradalor.mmw.communication.paging

interface Pager<T> {
    suspend fun next(): PageResult<T>
}
