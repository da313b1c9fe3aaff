/*
 * Serializable description of a Ring device with its deterrent triggers keyed by event type. The
 * device type maps to a label string resource, and unsupported devices get null, so callers must
 * handle a missing label.
 */
package com.dradalor.mmw.ring.data.datamodel

import androidx.annotation.StringRes
import com.dradalor.cloudthings.ring.datamodel.EventType
import com.dradalor.cloudthings.ring.datamodel.RingDeviceType
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.IntruderDeterrentTrigger
import java.io.Serializable

data class RingDevice(
    val name: String,
    val deviceType: RingDeviceType,
    val description: String,
    val triggersByType: Map<EventType, IntruderDeterrentTrigger>

) : Serializable {

    @StringRes
    val deviceTypeStringId: Int? = when (deviceType) {
        RingDeviceType.Doorbell -> R.string.lbl_doorbell
        RingDeviceType.Camera -> R.string.lbl_camera
        RingDeviceType.Unsupported -> null
    }

}
