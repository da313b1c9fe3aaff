/*
 * Supplies the Hydra variant of the schedule string resource ids. Each getter returns a fixed
 * R.string id, and the class holds no state.
 */
package com.dradalor.mmw.schedule.usecase.strategy

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.R

@StabilityInferred(parameters = 1)
class HydraScheduleStringStrategy : IScheduleStringResourceStrategy {
    override val add: Int
        get() = R.string.lbl_add_a_schedule_title
    override val hintName: Int
        get() = R.string.et_hint_schedule_name
    override val confirmDelete: Int
        get() = R.string.alert_message_confirm_delete_schedule
    override val delete: Int
        get() = R.string.btn_title_delete_schedule
    override val deleteProgress: Int
        get() = R.string.progress_message_deleting_schedule
    override val editHeader: Int
        get() = R.string.header_schedule_details
    override val info: Int
        get() = R.string.info_schedule_scene
    override val nLOHeaderTitle: Int
        get() = R.string.lbl_nlo
    override val disabledWarning: Int
        get() = R.string.alert_schedule_disabled
    /**
     * Unlike the Rockhopper variant, the placeholder has its own resource instead of reusing the
     * name hint.
     */
    override val placeholder: Int
        get() = R.string.placeholder_schedule

    /**
     * This is null for this variant, so code reading nameInstruction must handle a missing
     * resource.
     */
    override val nameInstruction: Int? = null
}
