/*
 * Holds an optional zone name, read from and written to the JSON key Name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ZoneUpdateModel(@SerialName("Name") val name: String?)
