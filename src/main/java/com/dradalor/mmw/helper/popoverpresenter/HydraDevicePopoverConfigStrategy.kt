/*
 * Configures the device popover for editable devices in Hydra projects, as picked by
 * PopoverConfigStrategyFactory: alerts are hidden, and status is read through
 * DeviceStatusManager.getInstance().
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy

@StabilityInferred(parameters = 1)
class HydraDevicePopoverConfigStrategy : IDevicePopoverConfigStrategy {

    override fun shouldShowAlertsOnPopover(): Boolean {
        return false
    }

    override fun getDeviceStatusManager(): DeviceStatusManager {
        return DeviceStatusManager.getInstance()
    }
}
