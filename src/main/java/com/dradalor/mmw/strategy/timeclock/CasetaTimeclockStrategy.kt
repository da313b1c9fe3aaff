/*
 * Supplies Caseta timeclock objects: an edit-schedule presenter, and a data model built from an
 * event loaded by its href.
 */
package com.dradalor.mmw.strategy.timeclock

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.presenter.CasetaEditSchedulePresenter

@StabilityInferred(parameters = 1)
class CasetaTimeclockStrategy : ITimeclockStrategy {
    override fun getEventPresenter(context: Context, eventDataModel: EventDataModel): CasetaEditSchedulePresenter {
        return CasetaEditSchedulePresenter(context, eventDataModel)
    }

    override fun getEventDataModel(eventHref: String): EventDataModel {
        // requireNotNull throws IllegalArgumentException if Event.load returns null, as the
        // interface declares.
        val event = requireNotNull(Event.load(eventHref))
        return EventDataModel(event)
    }
}
