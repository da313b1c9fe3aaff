/*
 * Builds LED view models for keypad buttons and keeps a LedButtonContainer in step with LED state.
 * getLedViewModel runs first, while a button view model is created, and attaches a LedViewModel
 * backed by a subscription. setLedStateLedButtonContainer later reads that model, shows its cached
 * state at once and registers a subscriber that pushes later changes.
 */
package com.dradalor.mmw.common.helper.keypad

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.adapter.viewmodel.keypad.LedViewModel
import com.dradalor.mmw.business.subscription.SubscriptionManager
import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Led
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.LedButtonContainer
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

object LedHelper {
    @JvmStatic
    fun getLedViewModel(button: Button): LedViewModel? {
        val ledHref = button.associatedLedHref
        val viewModel: LedViewModel?
        if (ledHref != null) {
            // The station href and the loaded Led must both be non-null here, since !! throws
            // otherwise; the state starts as Unknown until the subscription reports one.
            val controlStationHref = button.buttonGroup.device.controlStationHref
            viewModel = LedViewModel(
                    ledHref,
                    LedStateEnum.Unknown,
                    SubscriptionManager.subscribeControlStationLedStatus(controlStationHref!!, Led.load(ledHref)!!)
            )
        } else {
            LutLog.d(LOGGER_TAG, "led href is null for button ${button.href}")
            viewModel = null
        }
        return viewModel
    }

    @JvmStatic
    fun setLedStateLedButtonContainer(ledButtonContainer: LedButtonContainer, keypadButtonViewModel: KeypadButtonViewModel) {
        keypadButtonViewModel.ledViewModel?.let {
            // Shows the cached state at once rather than waiting for the first update.
            ledButtonContainer.setLedState(it.ledStateEnum)
            it.addSubscriber(WeakReference(Consumer { led: Led ->
                val ledStateEnum = led.state ?: LedStateEnum.Unknown
                // A null state counts as Unknown. The container is touched only when the state
                // differs from the cached one, and the cache is then updated so the next
                // comparison uses the new value.
                if (ledStateEnum != it.ledStateEnum) {
                    it.ledStateEnum = ledStateEnum
                    ledButtonContainer.setLedState(ledStateEnum)
                }
            }))
        }
    }
}
