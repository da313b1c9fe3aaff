/*
 * Maps each DeviceSelectionStrategy value to the two objects a device-selection flow needs: a
 * request creator built from a context and a parent href, and a view strategy built from a
 * context. The two factory methods are independent, and nothing ties their results together, so a
 * matched pair depends on the caller passing the same value to both. Both when expressions are
 * exhaustive over the enum with no else branch, so adding a constant fails compilation until each
 * method handles it.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy

import android.content.Context
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy.DeviceSelectionRequestCreator
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy.IDeviceSelectionRequestCreator
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy.NLODeviceSelectionRequestCreator
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy.IDeviceSelectionViewStrategy
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy.NLODeviceSelectionViewStrategy
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy.NLOSetupDeviceSelectionViewStrategy
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy.SmartAwayDeviceSelectionViewStrategy
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy.SmartAwayNestCamDeviceSelectionViewStrategy

class DeviceSelectionStrategyFactory private constructor() {

    /**
     * Only NLO_STRATEGY gets its own request creator, while every constant gets a distinct view
     * strategy.
     */
    enum class DeviceSelectionStrategy {
        SMART_AWAY_STRATEGY,
        SMART_AWAY_NEST_CAM_STRATEGY,
        NLO_STRATEGY,
        NLO_SETUP_STRATEGY
    }

    companion object {
        @JvmStatic
        fun getDeviceSelectionRequestCreator(appContext: Context, deviceSelectionStrategy: DeviceSelectionStrategy, parentHref: String): IDeviceSelectionRequestCreator {
            return when (deviceSelectionStrategy) {
                DeviceSelectionStrategy.SMART_AWAY_STRATEGY -> DeviceSelectionRequestCreator(appContext, parentHref)
                DeviceSelectionStrategy.NLO_STRATEGY -> NLODeviceSelectionRequestCreator(appContext, parentHref)
                DeviceSelectionStrategy.SMART_AWAY_NEST_CAM_STRATEGY -> DeviceSelectionRequestCreator(appContext, parentHref)
                // NLO_SETUP_STRATEGY uses the general creator rather than the NLO one, even though
                // its view strategy is NLO-specific.
                DeviceSelectionStrategy.NLO_SETUP_STRATEGY -> DeviceSelectionRequestCreator(appContext, parentHref)
            }
        }

        @JvmStatic
        fun getDeviceSelectionViewStrategy(context: Context, deviceSelectionStrategy: DeviceSelectionStrategy): IDeviceSelectionViewStrategy {
            return when (deviceSelectionStrategy) {
                DeviceSelectionStrategy.SMART_AWAY_STRATEGY -> SmartAwayDeviceSelectionViewStrategy(context)
                DeviceSelectionStrategy.NLO_STRATEGY -> NLODeviceSelectionViewStrategy(context)
                DeviceSelectionStrategy.SMART_AWAY_NEST_CAM_STRATEGY -> SmartAwayNestCamDeviceSelectionViewStrategy(context)
                DeviceSelectionStrategy.NLO_SETUP_STRATEGY -> NLOSetupDeviceSelectionViewStrategy(context)
            }
        }

    }
}
