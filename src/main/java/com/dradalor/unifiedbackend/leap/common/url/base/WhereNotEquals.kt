/*
 * Builds a where query of not-equal tests, e.g. ("a","b"),("c","d") gives where=a!:"b"||c!:"d".
 */
package com.dradalor.unifiedbackend.leap.common.url.base

open class WhereNotEquals(pairs: List<Pair<String, String>>) : LeapQuery {
    constructor(vararg pairs: Pair<String, String>) : this(pairs.asList())
    override val query = "where=${pairs.joinToString(separator = "||") { "${it.first}!:\"${it.second}\"" }}"
}
