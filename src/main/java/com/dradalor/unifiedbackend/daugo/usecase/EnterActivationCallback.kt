/*
 * Passes the area it is invoked with to the director's enterActivation, adding no logic of its
 * own.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.AreaData

internal class EnterActivationCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : (AreaData) -> Unit {

    override fun invoke(area: AreaData) {
        director.enterActivation(area)
    }
}
