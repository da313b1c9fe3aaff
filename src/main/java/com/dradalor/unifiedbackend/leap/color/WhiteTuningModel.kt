/*
 * Holds a color temperature that is serialized under the key Kelvin and stays null when unset.
 */
package com.dradalor.unifiedbackend.leap.color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WhiteTuningModel {
    @SerialName("Kelvin")
    var kelvin: Int? = null
}
