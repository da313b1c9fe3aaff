/*
 * Records a device together with the device type that was wanted and the type actually found.
 */
package com.dradalor.mmw.dataModels

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device

data class BleCrossAssignmentAlertData(val wantedType: DeviceTypeEnum, val actualType: DeviceTypeEnum, val device: Device)
