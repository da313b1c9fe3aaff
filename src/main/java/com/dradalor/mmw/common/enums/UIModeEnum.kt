package com.dradalor.mmw.common.enums

/**
 * Enum type for different UI modes
 */
enum class UIModeEnum {
    /**
     * UNKNOWN is first with ordinal 0; reordering changes every ordinal.
     */
    UNKNOWN,
    CLASSIC,
    SENSE_OF_CALM,
}
