/*
 * A callable with no arguments that makes its director leave Daugo.
 */
package com.dradalor.unifiedbackend.daugo.usecase

class LeaveDaugoPrerequisiteLogic(private val receiver: DaugoUseCaseDirector): () -> Unit {
    override fun invoke() {
        receiver.leaveDaugo()
    }
}
