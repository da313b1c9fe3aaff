package com.dradalor.mmw.hvac.view.customview

import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * Forwards new schedule name text to the name attribute.
 */
internal class ScheduleNameInput(
    private val scheduleNameAttr: BasicAttribute<String, *>,
) : (String) -> Unit {
    override operator fun invoke(name: String) {
        // Each change goes to the attribute as is, empty text included.
        scheduleNameAttr.input(name)
    }
}
