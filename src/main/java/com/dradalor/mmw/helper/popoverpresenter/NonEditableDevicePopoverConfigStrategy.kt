/*
 * Configures the device popover whenever the factory is told editing is not allowed, whatever the
 * project: alerts are hidden and status comes from DeviceStatusManager.getInstance().
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy

@StabilityInferred(parameters = 1)
class NonEditableDevicePopoverConfigStrategy : IDevicePopoverConfigStrategy {

    override fun shouldShowAlertsOnPopover(): Boolean {
        return false
    }

    override fun getDeviceStatusManager(): DeviceStatusManager {
        return DeviceStatusManager.getInstance()
    }
}
