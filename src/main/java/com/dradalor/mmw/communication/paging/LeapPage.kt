/*
 * One page of loaded items, plus an optional continuation token.
 */
package com.dradalor.mmw.communication.paging

data class LeapPage<T> (
    val data: List<T>,
    val continuationToken: String? = null
)
