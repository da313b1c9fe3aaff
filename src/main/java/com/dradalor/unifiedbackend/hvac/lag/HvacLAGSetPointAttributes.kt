/*
 * Pushes up to two set point values into the first and second set point attributes of an HvacLAG,
 * using the access modes that the given HvacLogic determines.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.unifiedbackend.hvac.logic.HvacLogic
import com.dradalor.unifiedbackend.liveattribute.AccessMode

internal class HvacLAGSetPointAttributes(
    private val setPoint1: Float?,
    private val lag: HvacLAG,
    private val setPoint2: Float?
) : (HvacLogic) -> Unit {
    override fun invoke(it: HvacLogic) {
        // The first element of the pair sets the mode of the first set point, and the second
        // element sets the mode of the second.
        val accessModes = it.determineSetPointAccessModes()

        if (setPoint1 != null) {
            lag.firstSetPoint.setData(lag.firstSetPoint.data.copy(
                value = setPoint1, mode = accessModes.first
            ))
        } else {
            // A missing value keeps the previously stored value and only switches access to NONE;
            // the second set point below follows the same rule.
            lag.firstSetPoint.setData(lag.firstSetPoint.data.copy(
                mode = AccessMode.NONE
            ))
        }

        if (setPoint2 != null) {
            lag.secondSetPoint.setData(lag.secondSetPoint.data.copy(
                value = setPoint2, mode = accessModes.second
            ))
        } else {
            lag.secondSetPoint.setData(lag.secondSetPoint.data.copy(
                mode = AccessMode.NONE
            ))
        }
    }
}
