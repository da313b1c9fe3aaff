/*
 * Boolean callback passing each activity flag unchanged to the director's indicateActivity,
 * returning whatever that call returns.
 */
package com.dradalor.unifiedbackend.daugo.usecase

/**
 * Forwards to [DaugoUseCaseDirector.MainDirector.indicateActivity].
 */
internal class DeviceActivationIndicator(private val director: DaugoUseCaseDirector.MainDirector) : (Boolean) -> Unit {
    override operator fun invoke(active: Boolean) = director.indicateActivity(active)
}
