/*
 * Builds the bulletin list in a fixed order: light, then shade, then one thermostat bulletin
 * chosen by whether the system's thermostatV2 feature is satisfied.
 */
package com.dradalor.mmw.bulletin.view

import com.dradalor.mmw.bulletin.usecase.Bulletin
import com.dradalor.mmw.bulletin.usecase.LightStatusTracker
import com.dradalor.mmw.bulletin.usecase.ShadeStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusTracker
import com.dradalor.mmw.bulletin.usecase.ThermostatStatusV2Tracker
import com.dradalor.mmw.common.enums.HomeStatusTypeEnum
import com.dradalor.unifiedbackend.io.SharedIOManager

class DefaultBulletinStrategy : IBulletinStrategy {

    /**
     * Each call constructs new trackers, and the V2 tracker registers on the event bus in its
     * constructor, so every call adds registered trackers that BulletinAdapter.disposeAll later
     * unregisters.
     */
    override fun getOrganizer(): List<Bulletin> {

        val items = mutableListOf<Bulletin>()
        items.add(Bulletin(LightStatusTracker(), HomeStatusTypeEnum.Light))
        items.add(Bulletin(ShadeStatusTracker(), HomeStatusTypeEnum.Shade))

        // Select the appropriate thermostat tracker based on the system's 'thermostatV2' feature
        if (SharedIOManager.getInstance().system.features.thermostatV2.satisfied()) {
            items.add(Bulletin(ThermostatStatusV2Tracker(), HomeStatusTypeEnum.ThermostatV2))
        } else {
            items.add(Bulletin(ThermostatStatusTracker(), HomeStatusTypeEnum.Thermostat))
        }

        // Returns a read-only copy of the built list.
        return items.toList()
    }
}
