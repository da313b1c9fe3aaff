/*
 * Joins a path and a query as path?query, computed once at construction.
 */
package com.dradalor.leap.common.url.base

abstract class LeapQueryUrl(val path: LeapPathUrl, query: Query) : LeapUrl {
    override val url = path.url + "?" + query.query
    final override fun toString() = url
}
