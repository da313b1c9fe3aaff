/*
 * Declares the progress and finish callbacks a nested-area use case calls on its presenter.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase

import com.dradalor.unifiedbackend.utility.L10n

interface INestedAreaUseCasePresenter {
    /**
     * The default message comes from L10n.progressMessageLoading() and is evaluated on each call
     * that passes no argument.
     */
    fun indicateOngoingActivity(message: String = L10n.progressMessageLoading())
    fun indicateActivityCompleted()
    fun finish()
}
