/*
 * Configures the zone popover for editable zones in Hydra projects. Alerts are hidden, and the
 * edit link's visibility and enablement both come from one private check. As a result, the link is
 * either shown and enabled or hidden entirely, never shown but disabled. Its label is
 * header_edit_device.
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy
import com.dradalor.unifiedbackend.io.SharedIOManager

@StabilityInferred(parameters = 0)
class HydraZonePopoverConfigStrategy(val zone: Zone) : IZonePopoverConfigStrategy {

    override fun shouldShowAlertsOnPopover(): Boolean {
        return false
    }

    override fun getDeviceStatusManager(): DeviceStatusManager {
        return DeviceStatusManager.getInstance()
    }

    override fun shouldShowEditLink(): Boolean {
        return shouldShowOrEnableEditLink()
    }

    override fun shouldEnableEditLink(): Boolean {
        return shouldShowOrEnableEditLink()
    }

    override fun getEditLinkText(): Int {
        return R.string.header_edit_device
    }

    /**
     * An Unknown control type always yields false. Otherwise, any one of three sources allows
     * editing: the system feature hydraEditZoneNameClassicView, icon customization support for the
     * type, or isHetLetFeatureEnabled for the type. For example, a known type with only icon
     * customization supported yields true.
     */
    private fun shouldShowOrEnableEditLink(): Boolean {
        val controlType = ZoneControlTypeEnum.safeValueOf(zone.controlType)

        return controlType != ZoneControlTypeEnum.Unknown && (
            SharedIOManager.getInstance().system.features.hydraEditZoneNameClassicView.satisfied() ||
            ZoneHelper.isZoneIconCustomizationSupported(controlType) ||
            ZoneHelper.isHetLetFeatureEnabled(controlType)
        )
    }
}
