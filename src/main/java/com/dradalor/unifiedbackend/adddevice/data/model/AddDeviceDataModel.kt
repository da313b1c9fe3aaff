/*
 * Holds the data for adding a device as a sealed set of two variants, so a when over it is
 * exhaustive and shared fields need no cast.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.datamodel.LinkModel

sealed class AddDeviceDataModel {
    abstract val productReference: String
    abstract val areaHref: AreaHref
    abstract val link: LinkModel
    abstract val deviceName: String

    /**
     * Always carries a zone name and a tape type.
     */
    data class Lumaris(
        override val productReference: String,
        override val areaHref: AreaHref,
        override val link: LinkModel,
        val tapeType: TapeType,
        val zoneName: String,
        override val deviceName: String,
    ) : AddDeviceDataModel()

    /**
     * The zone name and load controller may be null; the station name is required.
     */
    data class ControlStationDevice(
        override val productReference: String,
        override val areaHref: AreaHref,
        override val link: LinkModel,
        val controlStationName: String,
        val zoneName: String?,
        override val deviceName: String,
        val loadController: LoadControllerModel?
    ) : AddDeviceDataModel()
}
