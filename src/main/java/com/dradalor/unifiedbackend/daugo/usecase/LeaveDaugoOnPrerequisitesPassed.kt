/*
 * A no-argument function object that tells the given director to leave Daugo.
 */
package com.dradalor.unifiedbackend.daugo.usecase

class LeaveDaugoOnPrerequisitesPassed (private val receiver: DaugoUseCaseDirector): () -> Unit{
    override fun invoke() {
        receiver.leaveDaugo()
    }
}
