package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.daugo.usecase.DaugoUseCaseDirector

/**
 * Callback passed to [BleapDataLoader] that calls [DaugoUseCaseDirector.leaveDaugo]
 * on the given director.
 */
internal class BleapDaugoLeaveAction(private val director: DaugoUseCaseDirector) : () -> Unit {
    /**
     * Bound to one director at construction, so leave always targets that instance.
     */
    override fun invoke() {
        director.leaveDaugo()
    }
}
