/*
 * Holds the device type that was expected and the one actually found.
 */
package com.dradalor.mmw.dataModels

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum

data class BleAssignmentMismatchErrorData(val wantedType: DeviceTypeEnum, val actualType: DeviceTypeEnum)
