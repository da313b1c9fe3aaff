/*
 * Signals a device that is already assigned, keeping its serial number.
 */
package com.dradalor.unifiedbackend.activation.assignment

class DeviceAlreadyAssignedException(val serialNumber: UInt, override val message: String): Exception(message)
