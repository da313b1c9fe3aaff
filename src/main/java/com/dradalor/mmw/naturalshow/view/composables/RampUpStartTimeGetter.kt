/*
 * Extracts the ramp-up start time, together with its state, from a BasicData by returning its
 * value unchanged.
 */
package com.dradalor.mmw.naturalshow.view.composables

import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG.DataWithState

/**
 * Being an object, one shared instance serves every caller, and it holds no state.
 */
internal object RampUpStartTimeGetter:(BasicData<DataWithState<Time>, Unit>)->DataWithState<Time> {
    override fun invoke(data: BasicData<DataWithState<Time>, Unit>): DataWithState<Time> {
        return data.value
    }
}
