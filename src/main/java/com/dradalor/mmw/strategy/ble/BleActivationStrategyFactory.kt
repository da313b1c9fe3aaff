package com.dradalor.mmw.strategy.ble

import android.content.Context
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.interfaces.ble.IBleActivationStrategy

/** Factory to abstract the construction of a BLE Activation Strategy. */
class BleActivationStrategyFactory private constructor() {
    companion object {
        /**
         * Producer function for a BLE activation strategy.
         *
         * @param isConnectedToSystem Whether the user is currently connected to a system.
         */
        @JvmStatic
        fun getActivationStrategy(
            context: Context,
            isConnectedToSystem: Boolean,
            activationCoordinator: BleActivationCoordinator
        ): IBleActivationStrategy {
            // Only the connected strategy needs the context and coordinator.
            // BleapBleActivationStrategy takes no dependencies.
            return if (isConnectedToSystem)
                ProcBasedBleActivationStrategy(context, activationCoordinator)
            else
                BleapBleActivationStrategy()
        }
    }
}
