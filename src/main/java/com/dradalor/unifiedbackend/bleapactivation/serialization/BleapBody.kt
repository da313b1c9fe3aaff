/*
 * Sealed root for response bodies, whose concrete type is chosen from the JSON content.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

@Serializable(with = BleapBodySerializer::class)
sealed interface BleapBody
