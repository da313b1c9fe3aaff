/*
 * Anything that renders as the text placed after ? in a query URL.
 */
package com.dradalor.leap.common.url.base

interface Query {
    val query: String
}
