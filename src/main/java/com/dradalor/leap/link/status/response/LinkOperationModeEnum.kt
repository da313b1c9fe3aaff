/*
 * Serializable response enum with two link operation modes, each encoded under its constant name.
 */
package com.dradalor.leap.link.status.response

import kotlinx.serialization.Serializable

@Serializable
public enum class LinkOperationModeEnum {
    Association,
    Normal,
}
