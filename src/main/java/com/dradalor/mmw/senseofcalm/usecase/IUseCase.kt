package com.dradalor.mmw.senseofcalm.usecase

interface IUseCase {
    /**
     * Releases what the use case holds, such as subscriptions.
     */
    fun cleanUp()
}
