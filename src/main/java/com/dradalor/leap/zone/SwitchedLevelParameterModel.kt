/*
 * Serializable wrapper whose single property is serialized under the key SwitchedLevel.
 */
package com.dradalor.leap.zone

import com.dradalor.leap.data.SwitchedLevel
import kotlinx.serialization.Serializable

@Serializable
data class SwitchedLevelParameterModel(
  val SwitchedLevel: SwitchedLevel,
)
