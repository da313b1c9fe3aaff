/*
 * Combines a path and a query, e.g. "/status" and "a=b" give "/status?a=b".
 */
package com.dradalor.unifiedbackend.leap.common.url.base

abstract class LeapQueryUrl(val path: LeapPathUrl, query: LeapQuery) : LeapUrl {
    override val url: String = "${path.url}?${query.query}"

    final override fun toString(): String {
        return url
    }
}
