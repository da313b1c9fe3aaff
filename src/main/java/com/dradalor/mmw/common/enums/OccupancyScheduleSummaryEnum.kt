package com.dradalor.mmw.common.enums

import com.dradalor.mmw.R

/**
 * Enum class to decide string to show in case of different schedule cases.
 */
enum class OccupancyScheduleSummaryEnum(var stringResId: Int) {
    /**
     * Each case carries the string resource shown for that schedule summary.
     */
    ALL_DAY(R.string.lbl_all_day),
    ONLY_NIGHT(R.string.lbl_at_night),
    CUSTOM(R.string.lbl_custom_time),
    MIXED(R.string.lbl_mixed)
}
