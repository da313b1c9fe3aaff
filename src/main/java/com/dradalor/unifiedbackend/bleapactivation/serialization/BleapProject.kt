/*
 * Deserializes a project's href, ProductType and Name, and maps its KetraProductType onto the leap
 * library's processor ProductType.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.dradalor.leap.data.ProductType

@Serializable
data class BleapProject(val href: String, @SerialName("ProductType") val productType: KetraProductType, @SerialName("Name") val name: String)

/**
 * This when has no else branch, so adding a KetraProductType value fails compilation until it is
 * mapped here.
 */
internal fun KetraProductType.toLeapType() =
    when (this) {
        KetraProductType.HomeWorks -> ProductType.HWQSX_PROCESSOR
        KetraProductType.Athena -> ProductType.ATHENA_PROCESSOR
        KetraProductType.RadioRA3 -> ProductType.RADIO_RA3_PROCESSOR
        KetraProductType.MyRoom -> ProductType.MYROOM_PROCESSOR
    }
