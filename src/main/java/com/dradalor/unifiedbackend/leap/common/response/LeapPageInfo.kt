/*
 * Holds a paging continuationToken, null by default, and a set of previousTokens, empty by
 * default.
 */
package com.dradalor.unifiedbackend.leap.common.response

data class LeapPageInfo(
    val continuationToken: String? = null,
    val previousTokens: Set<String> = setOf()
)
