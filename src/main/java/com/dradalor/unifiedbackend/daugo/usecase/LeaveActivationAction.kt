/*
 * Zero-argument callback that calls the director's leaveActivation once per invocation and returns
 * its result.
 */
package com.dradalor.unifiedbackend.daugo.usecase

/**
 * Forwards to [DaugoUseCaseDirector.MainDirector.leaveActivation].
 */
internal class LeaveActivationAction(private val director: DaugoUseCaseDirector.MainDirector) : () -> Unit {
    override operator fun invoke() = director.leaveActivation()
}
