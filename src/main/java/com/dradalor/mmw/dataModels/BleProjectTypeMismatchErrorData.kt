/*
 * Pairs a bulb's BLE system type with the project's product type, which may be null.
 */
package com.dradalor.mmw.dataModels

import com.dradalor.bluetoothclaiming.BleSystemType
import com.dradalor.mmw.helper.ProductHelper

data class BleProjectTypeMismatchErrorData(
    val bulbSystemType: BleSystemType,
    val projectSystemType: ProductHelper.ProductType?,
)
