package com.dradalor.leap.common.response

/**
 * Captures information necessary to continue fetching pages
 *
 * @property continuationToken the token for the next page to fetch
 * @property previousTokens all of the previous tokens
 */
data class PageInfo(
    val continuationToken: String? = null,
    val previousTokens: Set<String> = setOf(),
)
