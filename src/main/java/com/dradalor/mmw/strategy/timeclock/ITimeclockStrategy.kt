/*
 * Contract that lets schedule-editing code get a presenter and an event data model without knowing
 * which product family the project is.
 */
package com.dradalor.mmw.strategy.timeclock

import android.content.Context

import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.interfaces.viewpresentercontract.EditScheduleContract

interface ITimeclockStrategy {
    fun getEventPresenter(context: Context, eventDataModel: EventDataModel): EditScheduleContract.Presenter

    @Throws(IllegalArgumentException::class)
    fun getEventDataModel(eventHref: String): EventDataModel
}
