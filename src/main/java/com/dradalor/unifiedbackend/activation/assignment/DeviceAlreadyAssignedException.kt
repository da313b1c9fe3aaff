package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.model.SerialNumber

/**
 * Carries the serial number of the already assigned device alongside the message.
 */
class DeviceAlreadyAssignedException(val serialNumber: SerialNumber, override val message: String): Exception(message)
