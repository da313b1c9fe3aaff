package com.dradalor.unifiedbackend.leap.common.url.base

/**
 * Matches [property] against any of [values]: ("P", ["a", "b"]) gives where=P:"a"|"b".
 */
open class WhereEquals(property: String, values: Collection<String>) : LeapQuery {
    constructor(property: String, vararg values: String) : this(property, values.asList())

    override val query = "where=$property:${values.joinToString(separator = "|") { "\"$it\"" }}"
}
