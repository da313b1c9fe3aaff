/*
 * A serializable wrapper around a single href string, marked deprecated in favour of LeapResource.
 */
package com.dradalor.unifiedbackend.leap

import kotlinx.serialization.Serializable

@Serializable
@Deprecated("Deprecated in favour of using LeapResource.", replaceWith = ReplaceWith("LeapResource"))
class ResourceHref(
    val href: String,
)
