/*
 * Forwards each activity flag unchanged to the director's indicateActivity.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class IndicateActivityCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        director.indicateActivity(isActive)
    }
}
