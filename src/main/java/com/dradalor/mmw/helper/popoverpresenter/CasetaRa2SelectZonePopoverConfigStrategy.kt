/*
 * Configures the zone popover for editable zones in non-Hydra projects, as chosen by
 * PopoverConfigStrategyFactory: alerts are shown, and the edit link is always shown and labelled
 * with header_edit_device.
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy

@StabilityInferred(parameters = 0)
class CasetaRa2SelectZonePopoverConfigStrategy(val zone: Zone) : IZonePopoverConfigStrategy {

    override fun shouldShowAlertsOnPopover(): Boolean {
        return true
    }

    override fun getDeviceStatusManager(): DeviceStatusManager {
        return DeviceStatusManager.getInstance()
    }

    override fun shouldShowEditLink(): Boolean {
        return true
    }

    /**
     * The link stays visible in every case, but it is enabled only when the zone has a device; a
     * zone whose device is null shows the link without enabling it.
     */
    override fun shouldEnableEditLink(): Boolean {
        return zone.device != null
    }

    override fun getEditLinkText(): Int {
        return R.string.header_edit_device
    }
}
