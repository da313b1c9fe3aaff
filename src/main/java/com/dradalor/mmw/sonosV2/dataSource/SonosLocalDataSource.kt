/*
 * Keeps the user's favorite Sonos household in the locally stored SonosService record. Each method
 * loads that record fresh through SonosService.load(). Each write is followed by insert() and then
 * refresh(). Resetting also empties the local favorite, speaker, assignment and
 * assignment-to-speaker tables. It then always starts a resync task that reports to the listener
 * given at construction. When the record cannot be loaded, the methods only log a warning.
 */
package com.dradalor.mmw.sonosV2.dataSource

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.unifiedbackend.sonosV2.dataSource.ISonosLocalDataSource
import com.dradalor.unifiedbackend.sonosV2.dataSource.SonosHouseholdData

class SonosLocalDataSource(
    private val context: Context,
    private val onResetCallback: OnCompleteListener
) : ISonosLocalDataSource {

    /**
     * Returns null in two cases: the record cannot be loaded, or it holds no favorite. Only the
     * first case is logged, because the inner return leaves the method before the elvis branch
     * runs.
     */
    override fun getFavoriteHousehold(): SonosHouseholdData? {
        SonosService.load()?.let { sonosService ->
            return sonosService.favoriteHousehold?.let { SonosHouseholdData(it) }
        } ?: run {
            LutLog.w(LOGGER_TAG, "Failed to get the SonosService. Could not retrieve a" +
                    "favorite household.")
            return null
        }
    }

    override fun resetFavoriteHousehold() {
        SonosService.load()?.let { sonosService ->
            sonosService.favoriteHousehold = null
            sonosService.insert()
            sonosService.refresh()
            // The related tables are cleared only when a DAO session is available. A null session
            // skips them without a log, and the resync below still runs.
            val session: DaoSession? = DaoHelperHolder.getInstance().session
            if (session != null) {
                session.audioFavoriteDao.deleteAll()
                session.speakerDao.deleteAll()
                session.audioAssignmentDao.deleteAll()
                session.audioAssignmentToSpeakersDao.deleteAll()
            }
        } ?: run {
            LutLog.w(LOGGER_TAG, "Could not get Sonos Service. Unsuccessfully reset the" +
                    "sonos favoriteHousehold to null. At this point, we have already done it over" +
                    "LEAP.")
        }

        // Runs even when the record could not be loaded. It is given onResetCallback and the UI
        // thread executor.
        AudioRefreshTaskHelpers.createSonosV2ResetAndRelateEntityResyncTask(context).execute(
            onResetCallback,
            TaskComposer.UI_THREAD_EXECUTOR
        )
    }


    /**
     * Stores only the household's href. Unlike the reset path, it neither clears related tables
     * nor starts a resync.
     */
    override fun setFavoriteHousehold(
        favoriteHousehold: SonosHouseholdData
    ) {
        SonosService.load()?.let { sonosService ->
            sonosService.favoriteHousehold = favoriteHousehold.href
            sonosService.insert()
            sonosService.refresh()
        } ?: run {
            LutLog.w(LOGGER_TAG, "Could not get Sonos Service. Unsuccessfully set the" +
                    "favorite Sonos household to " +
                    favoriteHousehold.href
            )
        }
        // Logged even when the record failed to load, so this line alone does not show that the
        // favorite was saved.
        LutLog.i(LOGGER_TAG, "set favorite household")
    }
}
