/*
 * Bundles the inputs for adding a device: a device name and zone name that are always present,
 * plus link, load, phase and tape settings that may each be null.
 */
package com.dradalor.unifiedbackend.adddevice.lag

import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.datamodel.LinkModel

data class AddDeviceInputWrapper(
    val deviceName: String,
    val zoneName: String,
    val link: LinkModel?,
    val loadType: LoadTypeEnum?,
    val phaseType: PhaseTypeEnum?,
    val tapeType: TapeType?,
)
