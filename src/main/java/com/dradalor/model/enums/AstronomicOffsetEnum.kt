package com.dradalor.model.enums

/**
 * @constructor sortOrder orders the offsets; lesser sort order comes earlier
 */
enum class AstronomicOffsetEnum(val sortOrder: Int) {
    /**
     * Sort order matches declaration order: BEFORE 0, AT 1, AFTER 2.
     */
    BEFORE(0),
    AT(1),
    AFTER(2),
}
