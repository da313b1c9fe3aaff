package com.dradalor.mmw.helper.kmm

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import kotlinx.serialization.SerialName

/**
 * Maps the serial name of every LEAP [DeviceType] (the format of
 * [DeviceTypeEnum.getLeapDeviceType]'s values) to that [DeviceType].
 */
private object DeviceTypeMapping {
    /**
     * Built once, on first access. If two entries share a serial name, associateBy keeps the later
     * one.
     */
    val serialNames: Map<String, DeviceType> = DeviceType.entries.associateBy { it.serialName }
}

/**
 * The value of this [DeviceType]'s [SerialName] annotation, or its name if it has none.
 */
private val DeviceType.serialName
    get() :String {
        val kClass = DeviceType::class
        // getField finds the constant because each enum constant is a public static field with the
        // constant's name.
        val field = kClass.java.getField(this.name)

        val serialName = field.getAnnotation(SerialName::class.java)?.value
            ?: this.name

        return serialName
    }

fun DeviceTypeEnum.toDeviceType(): DeviceType? =
    try {
        // An unknown string gives null without the warning.
        DeviceTypeMapping.serialNames[leapDeviceType]
    } catch (e: Exception) {
        LutLog.w(LOGGER_TAG, "Could not Convert LeapDeviceTypeEnum $this, to DeviceType")
        null
    }

fun DeviceType.toDeviceTypeEnum(): DeviceTypeEnum {
    // The annotation is read by reflection on every call, not from the map.
    return DeviceTypeEnum.getDeviceTypeFromLeapString(serialName)
}
