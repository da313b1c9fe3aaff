/*
 * Configures the zone popover whenever editing is not allowed, whatever the project: alerts are
 * hidden and the edit link is neither shown nor enabled. The zone is stored, but none of the
 * methods reads it.
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy

@StabilityInferred(parameters = 0)
class NonEditableZonePopoverConfigStrategy(val zone: Zone) : IZonePopoverConfigStrategy {

    override fun shouldShowAlertsOnPopover(): Boolean {
        return false
    }

    override fun getDeviceStatusManager(): DeviceStatusManager {
        return DeviceStatusManager.getInstance()
    }

    override fun shouldShowEditLink(): Boolean {
        return false
    }

    override fun shouldEnableEditLink(): Boolean {
        return false
    }

    /**
     * The label matches the one in the editable strategies, even though this strategy never shows
     * the link.
     */
    override fun getEditLinkText(): Int {
        return R.string.header_edit_device
    }
}
