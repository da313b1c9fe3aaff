/*
 * Names two tuning setting choices: the high end and the low end.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.enum_

enum class TuningSettingEnum {
    HighEnd,
    LowEnd,
}
