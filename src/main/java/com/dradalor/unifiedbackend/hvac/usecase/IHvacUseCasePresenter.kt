/*
 * Lists the display calls a use case makes on its presenter beyond the inherited overlay calls:
 * toggling an activity indicator, dismissLAG, and screens for HVACs, a named HVAC's schedules and
 * one schedule's editor.
 */
package com.dradalor.unifiedbackend.hvac.usecase

import com.dradalor.unifiedbackend.hvac.lag.HvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleDetailLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacStatusLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IHvacUseCasePresenter: IOverlayPresenter {
    fun dismissLAG()
    fun showActivityIndicator()
    fun hideActivityIndicator()
    /**
     * The list here, like schedules below, is nullable, so implementations must accept null.
     */
    fun showListOfHvacs(status: HvacStatusLAG, hvacs: List<HvacLAG>?)
    fun showListOfSchedules(hvacName: String, schedules: List<HvacScheduleLAG>?)
    fun showEditSchedule(scheduleDetail: HvacScheduleDetailLAG, eventDetails: List<HvacEventLAG>)
}
