package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property href The href of the load controller.
 * @property name The name of the load controller.
 * @property controlType The control type of the load controller.
 */
@Serializable
class LoadController(
    val href : String,
    @SerialName("Name")
    val name : String? = null,
    @SerialName("ControlType")
    val controlType : ZoneControlType? = null,
    @SerialName("DimmedLoadControllerProperties")
    val dimmedLoadControllerProperties: DimmedLoadControllerProperties? = null,
    @SerialName("SwitchedLoadControllerProperties")
    val switchedLoadControllerProperties: SwitchedLoadControllerProperties? = null
) {
    /**
     * Returns the properties block matching controlType and ignores the other block even if it is
     * present. Returns null when controlType is null or of another type, or when the matching
     * block is absent.
     */
    fun loadControllerProperties() : ILoadControllerProperties? {
        return when (controlType) {
            ZoneControlType.Dimmed -> dimmedLoadControllerProperties
            ZoneControlType.Switched -> switchedLoadControllerProperties
            else -> null
        }
    }
}
