/*
 * Describes a load controller: its href goes through LoadControllerHrefSerializer, while the name,
 * control type and both property blocks are optional and default to null when absent. Callers
 * reach the relevant block through loadControllerProperties, which lets controlType decide.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.LoadControllerHref
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerHrefSerializer
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.loadcontroller.DimmedLoadControllerProperties
import com.dradalor.unifiedbackend.leap.zone.loadcontroller.ILoadControllerProperties
import com.dradalor.unifiedbackend.leap.zone.loadcontroller.SwitchedLoadControllerProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LoadController(
    @Serializable(with = LoadControllerHrefSerializer::class)
    val href: LoadControllerHref,
    @SerialName("Name")
    val name: String? = null,
    @SerialName("ControlType")
    val controlType: ZoneControlType? = null,
    @SerialName("DimmedLoadControllerProperties")
    val dimmedLoadControllerProperties: DimmedLoadControllerProperties? = null,
    @SerialName("SwitchedLoadControllerProperties")
    val switchedLoadControllerProperties: SwitchedLoadControllerProperties? = null
) {
    /**
     * Picks the block by controlType, so Dimmed returns the dimmed properties and Switched the
     * switched ones. A null or other control type returns null even if a block was sent, and the
     * block that does not match is ignored.
     */
    fun loadControllerProperties(): ILoadControllerProperties? {
        return when (controlType) {
            ZoneControlType.Dimmed -> dimmedLoadControllerProperties
            ZoneControlType.Switched -> switchedLoadControllerProperties
            else -> null
        }
    }
}
