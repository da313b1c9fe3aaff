/*
 * Lists the device kinds, where some name a parent kind, and answers whether one kind can stand in
 * for another and whether a kind is in the Ketra set.
 */
package com.dradalor.unifiedbackend.concept

enum class DeviceConcept(val parent: DeviceConcept? = null) {
    UNKNOWN,
    KETRA_A20,
    KETRA_S30,
    KETRA_S38,
    KETRA_D3,
    KETRA_D4R,
    KETRA_G2,
    KETRA_L3I,
    KETRA_P4,
    KETRA_L4R,
    KETRA_N3,
    KETRA_KITKAT_DONGLE,
    AUTO_DETECT_KETRA,
    ROBIN_BULB_TEMP,
    LORIKEET_TEMP,
    SUNNATA_SWITCH,
    SUNNATA_DIMMER,
    SUNNATA_KEYPAD,
    SUNNATA_KEYPAD_2B(SUNNATA_KEYPAD),
    SUNNATA_KEYPAD_3BRL(SUNNATA_KEYPAD),
    SUNNATA_KEYPAD_4B(SUNNATA_KEYPAD),
    SUNNATA_HYBRID_KEYPAD,
    SUNNATA_HYBRID_KEYPAD_2B(SUNNATA_HYBRID_KEYPAD),
    SUNNATA_HYBRID_KEYPAD_3BRL(SUNNATA_HYBRID_KEYPAD),
    SUNNATA_HYBRID_KEYPAD_4B(SUNNATA_HYBRID_KEYPAD),
    HERCULES_RF_ONLY,
    HERCULES_SENSOR;

    /**
     * Checks one parent level in either direction, so SUNNATA_KEYPAD_2B and SUNNATA_KEYPAD match
     * each other, but the siblings SUNNATA_KEYPAD_2B and SUNNATA_KEYPAD_4B do not.
     */
    fun assignableTo(another: DeviceConcept) =
        this == another ||
        this == another.parent ||
        this.parent == another

    fun isKetra() = KETRA_DEVICES.contains(this)

    companion object {
        // The set also holds ROBIN_BULB_TEMP and LORIKEET_TEMP, so isKetra returns true for them.
        internal val KETRA_DEVICES = setOf(
            KETRA_A20,
            KETRA_S30,
            KETRA_S38,
            KETRA_D3,
            KETRA_D4R,
            KETRA_G2,
            KETRA_L3I,
            KETRA_P4,
            KETRA_L4R,
            KETRA_N3,
            KETRA_KITKAT_DONGLE,
            AUTO_DETECT_KETRA,
            ROBIN_BULB_TEMP,
            LORIKEET_TEMP,
        )
    }
}
