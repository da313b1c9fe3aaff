/*
 * Holds a float range with Min and Max bounds and a Step increment, serialized under those names.
 */
package com.dradalor.leap.zone.hvac

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SetPointUnitRange(@SerialName("Min") val min: Float,
                        @SerialName("Max") val max: Float,
                        @SerialName("Step") val step: Float)
