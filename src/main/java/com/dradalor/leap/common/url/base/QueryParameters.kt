/*
 * Renders pairs as k=v joined by &, unescaped; no pairs gives empty text.
 */
package com.dradalor.leap.common.url.base

open class QueryParameters(vararg parameters: Pair<String, String>) : Query {
    override val query = parameters.joinToString(separator = "&") { (k, v) -> "$k=$v" }
}
