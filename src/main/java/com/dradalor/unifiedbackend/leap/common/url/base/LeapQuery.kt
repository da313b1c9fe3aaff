/*
 * Contract for query text that LeapQueryUrl appends after "?".
 */
package com.dradalor.unifiedbackend.leap.common.url.base

interface LeapQuery {
    val query: String
}
