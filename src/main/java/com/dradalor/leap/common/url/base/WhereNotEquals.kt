/*
 * Builds k!:v for each pair and joins them with ||, so (A to 1, B to 2) gives where=A!:1||B!:2.
 */
package com.dradalor.leap.common.url.base

open class WhereNotEquals(pairs: Collection<Pair<String, String>>) :
    QueryParameters("where" to pairs.joinToString(separator = "||") { (k, v) -> "$k!:$v" }) {
    constructor(vararg pairs: Pair<String, String>) : this(pairs.asList())
}
