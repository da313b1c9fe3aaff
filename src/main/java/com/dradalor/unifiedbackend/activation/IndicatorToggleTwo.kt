/*
 * Behaves the same as IndicatorToggleOne. It holds the presenter only weakly, sends true to the
 * ongoing indicator and false to completion, and does nothing once the presenter is gone.
 */
package com.dradalor.unifiedbackend.activation

import java.lang.ref.WeakReference

internal class IndicatorToggleTwo(
    private val safePresenter: WeakReference<IActivationUseCasePresenter>
) : Function1<Boolean, Unit> {
    override fun invoke(indicateActivity: Boolean) {
        if (indicateActivity) {
            safePresenter.get()?.indicateOngoingActivity()
        } else {
            safePresenter.get()?.indicateActivityCompleted()
        }
    }
}
