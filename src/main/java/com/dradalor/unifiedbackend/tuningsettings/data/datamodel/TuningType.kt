/*
 * Selects which end of the trim range, high or low, a value or label concerns.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.datamodel

enum class TuningType {
    HighEnd,
    LowEnd
}
