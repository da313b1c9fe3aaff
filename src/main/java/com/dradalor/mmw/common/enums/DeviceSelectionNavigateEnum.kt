package com.dradalor.mmw.common.enums

/**
 * Enum to indicate where to navigate after device selection */
enum class DeviceSelectionNavigateEnum {
    /**
     * A when over this enum must handle all three destinations.
     */
    HomeScreen,
    NloTimeSetup,
    PreviousScreen
}
