/*
 * Returns the logic's setPointRange as an HvacControlMode of SetPointUnitRange, packaged as a
 * stateless Function1 singleton.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.SetPointUnitRange
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal object SetPointRangeGetter: Function1<HvacLogic, HvacControlMode<SetPointUnitRange>> {
    override fun invoke(it: HvacLogic): HvacControlMode<SetPointUnitRange> = it.setPointRange
}
