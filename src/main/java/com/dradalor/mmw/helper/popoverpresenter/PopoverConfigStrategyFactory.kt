/*
 * Picks the popover configuration strategy for a device or zone popover. Both factory methods
 * check in the same order. The isEditable flag comes first, so a non-editable popover gets a
 * NonEditable strategy even in a Hydra project. Only then does ProductHelper.isHydra(project)
 * choose between the Hydra and CasetaRa2Select strategies. @JvmStatic exposes both methods as
 * static methods to Java callers.
 */
package com.dradalor.mmw.helper.popoverpresenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 1)
object PopoverConfigStrategyFactory {

    @JvmStatic
    fun createDevicePopoverStrategy(project: Project?, isEditable: Boolean): IDevicePopoverConfigStrategy {
        // For example, isEditable true with isHydra false gives
        // CasetaRa2SelectDevicePopoverConfigStrategy, which shows alerts; isEditable false gives
        // the non-editable strategy without consulting the project.
        return if (!isEditable) {
            // Editing not allowed
            NonEditableDevicePopoverConfigStrategy()
        } else if (ProductHelper.isHydra(project)) {
            // For HYDRA projects
            HydraDevicePopoverConfigStrategy()
        } else {
            // For RA2/Caseta
            CasetaRa2SelectDevicePopoverConfigStrategy()
        }
    }

    @JvmStatic
    fun createZonePopoverStrategy(project: Project?, zone: Zone, isEditable: Boolean): IZonePopoverConfigStrategy {
        // The zone is passed to every zone strategy, but only the Hydra and CasetaRa2Select ones
        // read it, to decide about the edit link.
        return if (!isEditable) {
            // Editing not allowed
            NonEditableZonePopoverConfigStrategy(zone)
        } else if (ProductHelper.isHydra(project)) {
            // For HYDRA projects
            HydraZonePopoverConfigStrategy(zone)
        } else {
            // For RA2/Caseta
            CasetaRa2SelectZonePopoverConfigStrategy(zone)
        }
    }
}
