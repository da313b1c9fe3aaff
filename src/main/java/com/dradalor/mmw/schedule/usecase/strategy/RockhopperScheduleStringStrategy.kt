/*
 * Supplies the Rockhopper variant of the schedule string resource ids, mostly event-worded
 * resources. Every getter returns a constant R.string id.
 */
package com.dradalor.mmw.schedule.usecase.strategy

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.R

@StabilityInferred(parameters = 1)
class RockhopperScheduleStringStrategy : IScheduleStringResourceStrategy {
    override val add: Int
        get() = R.string.lbl_add_a_event_title
    override val hintName: Int
        get() = R.string.et_hint_event_name
    override val confirmDelete: Int
        get() = R.string.alert_message_confirm_delete_event
    override val delete: Int
        get() = R.string.btn_title_delete_event
    override val deleteProgress: Int
        get() = R.string.progress_message_deleting_event
    override val editHeader: Int
        get() = R.string.header_event_details
    override val info: Int
        get() = R.string.info_schedule_event
    /**
     * This shares lbl_nlo with the Hydra variant.
     */
    override val nLOHeaderTitle: Int
        get() = R.string.lbl_nlo
    override val disabledWarning: Int
        get() = R.string.alert_event_disabled
    /**
     * Narrows the interface's Int? to a non-null Int, so this variant always provides a name
     * instruction.
     */
    override val nameInstruction: Int
        get() = R.string.info_name_event
    /**
     * Reuses the name hint resource as the placeholder, so editing et_hint_event_name changes both
     * texts.
     */
    override val placeholder: Int
        get() = R.string.et_hint_event_name
}
