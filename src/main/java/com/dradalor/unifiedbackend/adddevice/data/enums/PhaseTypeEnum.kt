package com.dradalor.unifiedbackend.adddevice.data.enums

/**
 * Phase Type Enum for dimmer type selection
 */
enum class PhaseTypeEnum {
    Forward,
    Reverse,
    /**
     * toPhaseTypeEnum never returns AutoDetect, Center or None.
     */
    AutoDetect,
    Center,
    None
}
