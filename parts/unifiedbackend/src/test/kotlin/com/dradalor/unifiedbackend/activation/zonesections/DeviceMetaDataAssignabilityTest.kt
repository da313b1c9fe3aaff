/*
 * Checks DeviceMetaData.assignableTo, where the receiver is the heard device and the argument the
 * place in the design it would fill.
 */
package com.dradalor.unifiedbackend.activation.zonesections

import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceMetaData
import com.dradalor.unifiedbackend.activation.zonesections.data.assignableTo
import com.dradalor.unifiedbackend.datamodel.DeviceType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Whether a discovered device may take a device's place in the design: by the device class's
 * upper 16 bits where one form factor covers several devices, by type otherwise.
 */
class DeviceMetaDataAssignabilityTest {
    @Test
    fun `a shared form factor is matched by the device class's upper bits`() {
        // Traced: 0x1b060005 shares the upper half 0x1b06 with the location's 0x1b060001 and
        // matches; 0x1b030001 has 0x1b03 and does not; a null class cannot match.
        val location = meta(DeviceType.KETRA_DOWNLIGHT, 0x1b060001u)
        assertTrue(meta(DeviceType.KETRA_DOWNLIGHT, 0x1b060005u).assignableTo(location))
        assertFalse(meta(DeviceType.KETRA_DOWNLIGHT, 0x1b030001u).assignableTo(location))
        assertFalse(meta(DeviceType.KETRA_DOWNLIGHT, null).assignableTo(location))
    }

    @Test
    fun `other types go by type and parent, with the overrides`() {
        // The keypad place has no device class, as these types are compared without one.
        val keypad = meta(DeviceType.SUNNATA_KEYPAD, null)
        assertTrue(meta(DeviceType.SUNNATA_KEYPAD_4B, 1u).assignableTo(keypad))
        assertFalse(meta(DeviceType.SUNNATA_HYBRID_KEYPAD_4B, 1u).assignableTo(keypad))
        // An UNKNOWN heard type is still accepted for the keypad place.
        assertTrue(meta(DeviceType.UNKNOWN, null).assignableTo(keypad))
        // The relation is one-way: a raise/lower Pico may take a scene Pico's place, but the
        // reverse check below fails.
        assertTrue(
            meta(DeviceType.PICO_3_BUTTON_RAISE_LOWER, null)
                .assignableTo(meta(DeviceType.PICO_4_BUTTON_SCENE, null))
        )
        assertFalse(
            meta(DeviceType.PICO_4_BUTTON_SCENE, null)
                .assignableTo(meta(DeviceType.PICO_3_BUTTON_RAISE_LOWER, null))
        )
    }

    private fun meta(type: DeviceType, deviceClass: UInt?) = DeviceMetaData(type, deviceClass)
}
