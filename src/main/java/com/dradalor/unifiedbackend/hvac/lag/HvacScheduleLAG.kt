/*
 * Exposes a daily schedule as two UI attributes that share one coroutine scope: an editable name
 * and a write-only edit action. Triggering the action passes the schedule, the live name attribute
 * and the schedule name map to the displayEventScreen callback. That screen therefore works with
 * the same name attribute the UI shows.
 */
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
    val name = BasicAttribute(
        observerScope = coroutineScope, data = BasicData(
            value = schedule.name, mode = AccessMode.RW, concept = Concept.NAME
        ), uiChange = ::updateName
    )
    /**
     * A UI edit replaces only the value in the name data and keeps its mode and concept.
     */
    private fun updateName(value: String) {
        name.setData(name.data.copy(value))
    }
    /**
     * A write-only trigger that carries Unit; each UI change calls displayEventScreen.
     */
    val hvacEventDetailAction = BasicAttribute(
        observerScope = coroutineScope, data = BasicData(
            value = Unit,
            mode = AccessMode.W,
            concept = Concept.EDIT
        ), uiChange = { displayEventScreen(schedule, name, scheduleNames) }
    )
}
