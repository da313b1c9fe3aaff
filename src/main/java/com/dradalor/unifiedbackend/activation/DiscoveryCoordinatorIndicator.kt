/*
 * Turns an activity flag into presenter calls: true shows a loading progress message, and false
 * reports completion.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference

internal class DiscoveryCoordinatorIndicator(
    private val safePresenter: WeakReference<IActivationUseCasePresenter>,
    private val presenter: IActivationUseCasePresenter
) : Function1<Boolean, Unit> {
    override fun invoke(indicateActivity: Boolean) {
        if (indicateActivity) {
            // The start message goes through the weak reference and is skipped once the presenter
            // is collected.
            safePresenter.get()?.indicateOngoingActivity(message = L10n.progressMessageLoading())
        } else {
            // Completion uses the strong reference, so it reaches the presenter every time.
            presenter.indicateActivityCompleted()
        }
    }
}
