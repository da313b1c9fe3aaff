/*
 * Supplies Hydra timeclock objects: an edit-schedule presenter, and a data model built from an
 * event loaded by its href.
 */
package com.dradalor.mmw.strategy.timeclock

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.presenter.HydraEditSchedulePresenter

@StabilityInferred(parameters = 1)
class HydraTimeclockStrategy : ITimeclockStrategy {
    override fun getEventPresenter(context: Context, eventDataModel: EventDataModel): HydraEditSchedulePresenter {
        return HydraEditSchedulePresenter(context, eventDataModel)
    }

    override fun getEventDataModel(eventHref: String): EventDataModel {
        // Fails with IllegalArgumentException from requireNotNull when Event.load finds nothing
        // for the href.
        val event = requireNotNull(Event.load(eventHref))
        return EventDataModel(event)
    }
}
