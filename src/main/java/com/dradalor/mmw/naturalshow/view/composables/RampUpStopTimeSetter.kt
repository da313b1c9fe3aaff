/*
 * Pushes a new ramp-up stop time, with its state, into a BasicAttribute by handing it to input.
 */
package com.dradalor.mmw.naturalshow.view.composables

import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG.DataWithState

/**
 * One shared stateless instance, called with the attribute first and the new value second.
 */
internal object RampUpStopTimeSetter:(BasicAttribute<DataWithState<Time>, Unit>, DataWithState<Time>)->Unit{
    override fun invoke(attribute: BasicAttribute<DataWithState<Time>, Unit>, it: DataWithState<Time>) {
        attribute.input(it)
    }
}
