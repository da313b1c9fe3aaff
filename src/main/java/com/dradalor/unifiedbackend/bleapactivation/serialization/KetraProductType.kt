/*
 * Lists the project kinds. Each constant is encoded by its SerialName string rather than its
 * Kotlin name, so decoded text must match those strings exactly.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class KetraProductType {
    @SerialName("Dradalor HWQS Project")
    HomeWorks,

    @SerialName("Dradalor Athena Project")
    Athena,

    @SerialName("Dradalor RadioRA 3 Project")
    RadioRA3,

    @SerialName("Dradalor myRoom Project")
    MyRoom
}
