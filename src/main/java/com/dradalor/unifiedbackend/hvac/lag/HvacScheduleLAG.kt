package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.hvac.model.DailyScheduleModel
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope

class HvacScheduleLAG(
    coroutineScope: CoroutineScope,
    schedule: DailyScheduleModel,
    scheduleNames: Map<DailyScheduleHref, String>,
    displayEventScreen: (
        schedule: DailyScheduleModel, name: BasicAttribute<String, *>, scheduleNames: Map<DailyScheduleHref, String>
    ) -> Unit,
) {
    /**
     * Editable name; each write replaces the stored value through updateName.
     */
    val name = BasicAttribute(
        coroutineScope = coroutineScope, data = BasicData(
            value = schedule.name, accessMode = AccessMode.RW, concept = Concept.NAME
        ), onChange = ::updateName
    )
    private fun updateName(value: String) {
        name.data = name.data.copy(value)
    }
    /**
     * Write-only trigger. Any write opens the event screen and ignores the written value. The
     * screen gets the live name attribute, so a rename there updates this one.
     */
    val hvacEventDetailAction = BasicAttribute(
        coroutineScope = coroutineScope, data = BasicData(
            value = Unit,
            accessMode = AccessMode.W,
            concept = Concept.EDIT
        ), onChange = { displayEventScreen(schedule, name, scheduleNames) }
    )
}
