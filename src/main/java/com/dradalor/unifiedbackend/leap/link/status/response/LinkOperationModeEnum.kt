/*
 * Lists the two link operation modes, serialized by their constant names.
 */
package com.dradalor.unifiedbackend.leap.link.status.response

import kotlinx.serialization.Serializable

@Serializable
enum class LinkOperationModeEnum {
    Association, Normal
}
