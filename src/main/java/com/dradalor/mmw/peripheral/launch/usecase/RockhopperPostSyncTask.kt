/*
 * Starts Sonos auto-setup when a Sonos service record exists but has no favorite household, then
 * cleans up stored affected zones and presets.
 */
package com.dradalor.mmw.peripheral.launch.usecase

import android.content.Context
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.datastore.dao.generated.AffectedZone
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.CommonUtils

class RockhopperPostSyncTask(
    private val context: Context
) : IPostSyncTask {
    override fun onSyncComplete() {
        // if no favorite sonos household is set yet, trigger sonos auto-setup
        val sonos = SonosService.load()
        // With no record, no setup is attempted; the household check stops setup from running
        // again once a household is chosen.
        if (sonos != null && CommonUtils.isNullOrEmpty(sonos.getFavoriteHousehold())) {
            LoggingManager.i(LOGGER_TAG, "Going to attempt sonos auto setup")
            AudioRefreshTaskHelpers.getSonosSetupTask(context.applicationContext).execute()
        }
        // This cleanup runs whether or not setup was started.
        AffectedZone.cleanUp()
        Preset.cleanUp()
    }
}
