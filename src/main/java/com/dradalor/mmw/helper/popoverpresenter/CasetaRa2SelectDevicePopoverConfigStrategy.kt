/*
 * Configures the device popover for editable devices in non-Hydra projects: alerts are shown, and
 * device status is read through the instance DeviceStatusManager.getInstance() returns.
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy

@StabilityInferred(parameters = 1)
class CasetaRa2SelectDevicePopoverConfigStrategy : IDevicePopoverConfigStrategy {

    override fun shouldShowAlertsOnPopover(): Boolean {
        return true
    }

    override fun getDeviceStatusManager(): DeviceStatusManager {
        return DeviceStatusManager.getInstance()
    }
}
