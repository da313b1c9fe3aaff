/*
 * Tagged values expose an id typed as Any, so any object can serve as the identifier.
 */
package com.dradalor.unifiedbackend.common

interface Tag {
    val id: Any
}
