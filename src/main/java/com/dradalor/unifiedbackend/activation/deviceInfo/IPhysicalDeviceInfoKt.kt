/*
 * Decides whether a scanned physical device, BLE or CCA, can be assigned to a logical device, and
 * formats it for logging. Calls on the interface type dispatch by subtype to a specific rule. The
 * deprecated LogicalDevice overloads answer yes or no, while the DaugoDevice overloads return a
 * three-way Assignability. Both build on PhysicalDeviceMetaData.assignableTo, which compares
 * device classes, and add form-factor and Pico exceptions on top.
 */
@file:JvmName("IPhysicalDeviceInfoKt")

package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.data.isPico
import com.dradalor.unifiedbackend.daugo.datamodel.Assignability
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import kotlin.text.toHexString

@Deprecated("This is just to support v2 activation before we remove it", ReplaceWith("IPhysicalDeviceInfo.assignableTo(logical: DaugoDevice)"))
fun IPhysicalDeviceInfo.assignableTo(logical: LogicalDevice): Boolean {
    // The when has no else because it covers both subtypes, so a new IPhysicalDeviceInfo subtype
    // will not compile until it gets a branch here and in the DaugoDevice overload.
    return when (this) {
        is BleDeviceInfo ->
            this.assignableTo(logical)

        is CcaDeviceInfo ->
            this.assignableTo(logical)
    }
}

@Deprecated("This is just to support v2 activation before we remove it", ReplaceWith("BleDeviceInfo.assignableTo(logical: DaugoDevice)"))
fun BleDeviceInfo.assignableTo(logical: LogicalDevice): Boolean {
    // If the deviceClassEnum for the physical device is UNKNOWN, we assume it is assignable to any logical device
    if (physicalDeviceMetaData.deviceClassEnum != DeviceClassEnum.UNKNOWN
        // BLE S30 and D4R are assignable to each other
        && (!(bleFormFactor == BleFormFactor.KetraS30 && logical.metadata.deviceType == DeviceType.KetraD4R))
        && (!(bleFormFactor == BleFormFactor.KetraD4R && logical.metadata.deviceType == DeviceType.KetraS30))
    ) {
        // Ketra A20, S30 and S38 form factors need the exact logical device type and skip the
        // class comparison; any other form factor, D4R included, falls back to equal classes.
        val formMatches = when (bleFormFactor) {
            BleFormFactor.KetraA20 -> {
                logical.metadata.deviceType == DeviceType.KetraA20
            }
            BleFormFactor.KetraS30 -> {
                logical.metadata.deviceType == DeviceType.KetraS30
            }
            BleFormFactor.KetraS38 -> {
                logical.metadata.deviceType == DeviceType.KetraS38
            }
            else -> {
                physicalDeviceMetaData.assignableTo(logical.metadata)
            }
        }
        if (!formMatches) {
            return false
        }
    }

    // This is reached for an UNKNOWN class, for an S30/D4R cross pairing, or after a passing form
    // check; a KetraS30 offered to a KetraD4R returns true without comparing classes.
    return true
}

@Deprecated("This is just to support v2 activation before we remove it", ReplaceWith("CcaDeviceInfo.assignableTo(logical: DaugoDevice)"))
fun CcaDeviceInfo.assignableTo(logical: LogicalDevice): Boolean {
    // A Pico 3-button raise/lower is assignable to any Pico
    if (this.deviceType == DeviceType.Pico3ButtonRaiseLower &&
        logical.metadata.deviceType?.isPico() == true
    ) {
        // This shortcut skips the class comparison below, so it holds even when the classes
        // differ.
        return true
    }
    if (!physicalDeviceMetaData.assignableTo(logical.metadata)) {
        return false
    }
    return true
}

fun IPhysicalDeviceInfo.assignableTo(logical: DaugoDevice): Assignability {
    return when (this) {
        is BleDeviceInfo -> this.assignableTo(logical)
        is CcaDeviceInfo -> this.assignableTo(logical)
    }
}

fun BleDeviceInfo.assignableTo(logical: DaugoDevice): Assignability {
    // If the BLE form factor is known (not UNKNOWN), the device classes must match
    if (bleFormFactor != BleFormFactor.UNKNOWN && !physicalDeviceMetaData.assignableTo(logical.metadata)) {
        return Assignability.NotAssignable
    }
    // Ketra logical types need the matching form factor to be Assignable, and a mismatch gives
    // PotentiallyAssignable rather than NotAssignable; for example, form KetraS30 against a
    // KetraD4R with equal classes is PotentiallyAssignable. An UNKNOWN form factor skips the class
    // check and lands in this same table.
    return when (logical.metadata.deviceType) {
        DeviceType.KetraA20 -> bleFormFactor == BleFormFactor.KetraA20
        DeviceType.KetraS30 -> bleFormFactor == BleFormFactor.KetraS30
        DeviceType.KetraS38 -> bleFormFactor == BleFormFactor.KetraS38
        DeviceType.KetraD4R -> bleFormFactor == BleFormFactor.KetraD4R
        else -> true
    }.let { isMatch ->
        if (isMatch) Assignability.Assignable else Assignability.PotentiallyAssignable
    }
}

fun CcaDeviceInfo.assignableTo(logical: DaugoDevice): Assignability {
    // A Pico 3-button raise/lower is assignable to any Pico
    if (this.deviceType == DeviceType.Pico3ButtonRaiseLower &&
        logical.metadata.deviceType?.isPico() == true
    ) {
        return Assignability.Assignable
    }
    // Apart from the Pico case, the CCA answer depends only on class equality, so
    // PotentiallyAssignable is never returned here.
    if (!physicalDeviceMetaData.assignableTo(logical.metadata)) {
        return Assignability.NotAssignable
    }
    return Assignability.Assignable
}

/**
 * Returns the device info string followed by the serial number in hex format.
 */
fun IPhysicalDeviceInfo.getLoggableWithHexSerial(): String {
    // The serial is unsigned, so its hex form never shows a sign.
    val hexSerialNumber = physicalDeviceMetaData.serialNumber.toHexString()
    return "${this.toString()} -- HexSerialNumber=$hexSerialNumber"
}
