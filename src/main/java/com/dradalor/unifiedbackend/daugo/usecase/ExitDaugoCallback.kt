/*
 * Calls the director's exitDaugo each time it is invoked.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class ExitDaugoCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : () -> Unit {

    override fun invoke() {
        director.exitDaugo()
    }
}
