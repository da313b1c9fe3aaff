/*
 * Lets code handle each concrete tracker type separately: a tracker's accept calls the visit
 * overload that matches its own class.
 */
package com.dradalor.mmw.bulletin.datasource

import com.dradalor.mmw.bulletin.usecase.LightStatusTracker
import com.dradalor.mmw.bulletin.usecase.ShadeStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusV2Tracker

interface ITrackerVisitor {
    fun visit(tracker: LightStatusTracker)
    fun visit(tracker: ThermostatStatusTracker)
    fun visit(tracker: ShadeStatusTracker)

    fun visit(tracker: ThermostatStatusV2Tracker)
}
