/*
 * Chooses which zone popover strategy a zone gets. A zone that is not editable always gets the
 * non-editable strategy, whatever the project is. An editable zone gets the Hydra strategy when
 * ProductHelper.isHydra accepts the project, and the Caseta/RA2 Select strategy otherwise.
 */
package com.dradalor.mmw.helper.popoverpresenter

import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IZonePopoverConfigStrategy

public object ZonePopoverConfigStrategyFactory {
    @JvmStatic
    public fun createZonePopoverStrategyFactory(
        project: Project?,
        zone: Zone,
        isEditable: Boolean
    ): IZonePopoverConfigStrategy {
        val zonePopoverConfigPresenterInstance: IZonePopoverConfigStrategy
        zonePopoverConfigPresenterInstance = if (isEditable) {
            // Passes the nullable project straight through, so the null case is decided inside
            // isHydra.
            if (ProductHelper.isHydra(project)) {
                HydraZonePopoverConfigStrategy(zone)
            } else {
                CasetaRa2SelectZonePopoverConfigStrategy(zone)
            }
        } else {
            NonEditableZonePopoverConfigStrategy(zone)
        }
        return zonePopoverConfigPresenterInstance
    }

}
