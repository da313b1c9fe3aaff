/*
 * Items from one load plus the token for the next load.
 */
package com.dradalor.mmw.communication.paging

data class Page<T>(val data: List<T>, val continuationToken: String? = null)
