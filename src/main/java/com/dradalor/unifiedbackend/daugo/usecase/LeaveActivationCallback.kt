/*
 * Calls the director's leaveActivation each time it is invoked, taking no arguments.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class LeaveActivationCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : () -> Unit {

    override fun invoke() {
        director.leaveActivation()
    }
}
