package com.dradalor.unifiedbackend.activation.zonesections.data

/**
 * msb holds the upper 16 bits of a full class, e.g. 0x61a shl 16 = 0x61a0000.
 */
enum class DeviceClass(val msb : UInt) {
    LUMARIS(0x61au), // 0x61a0000
    MULTI_CHANNEL_CONTROLLER(0x61eu), // 0x61e0000
    KETRA_D2(0x1b06u), // 0x1b060000
    KETRA_D3(0x1b03u), // 0x1b030000
    CEANA_KEYPAD(0x12du), // 0x12d0000 - This is the MSB of the device class
    CEANA_HYBRID_KEYPAD(0x12Bu), // 0x12b0000 - This is the MSB of the device class
}
