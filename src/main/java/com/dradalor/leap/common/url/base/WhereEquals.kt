/*
 * Builds where=property:v1|v2, so ("href", "a", "b") gives where=href:a|b.
 */
package com.dradalor.leap.common.url.base

open class WhereEquals(property: String, values: Collection<String>) :
    QueryParameters("where" to "$property:${values.joinToString(separator = "|")}") {
    constructor(property: String, vararg values: String) : this(property, values.asList())
}
