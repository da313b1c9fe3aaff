/*
 * Compares the LEAP major and minor version given by the caller with the version saved on the
 * stored LEAP server record. When the two differ, it writes the new numbers back. It calls
 * DaoUtils.markLEAPEntitiesStale in two cases: when no server record exists yet, or when a version
 * change is found and the loaded project is Hydra.
 */
package com.dradalor.mmw.helper

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Server
import com.dradalor.mmw.datastore.dao.helper.DaoUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.VersionComparator

/**
 * An object for checking LEAP Version changes
 */
object LeapVersionChecker {

    @JvmStatic
    fun checkForLeapVersionChanges(receivedLeapMajorVersion: Int, receivedLeapMinorVersion: Int) {
        val savedLeapServer = Server.loadLeap()
        // With no saved server there is nothing to compare against, so the entities are marked
        // stale on every such call.
        if (savedLeapServer == null) {
            LutLog.i(
                LOGGER_TAG,
                "Leap Version cannot be checked because leap server is not created yet."
            )

            LutLog.i(LOGGER_TAG, "Re-sync data to err on the side of caution")
            DaoUtils.markLEAPEntitiesStale()

            return
        }

        val versionComparator = VersionComparator()
        val receivedLeapStringVersion = VersionComparator.versionStringFromInts(receivedLeapMajorVersion, receivedLeapMinorVersion)
        val savedMajorVersion = savedLeapServer.majorVersion
        val savedMinorVersion = savedLeapServer.minorVersion
        // If either saved number is null, the saved string stays null and goes to the comparator
        // as is; for example, saved 2/null with received 2 and 1 logs the saved version as null.
        val savedLeapStringVersion = if (savedMajorVersion != null && savedMinorVersion != null) {
            VersionComparator.versionStringFromInts(savedMajorVersion, savedMinorVersion)
        } else {
            null
        }

        LutLog.i(LOGGER_TAG, "Saved Leap Version: $savedLeapStringVersion | received Leap Version: $receivedLeapStringVersion")

        if (versionComparator.compare(savedLeapStringVersion, receivedLeapStringVersion) != 0) {
            LutLog.i(LOGGER_TAG, "Updating saved Leap Version to $receivedLeapStringVersion")

            // The server row is updated before the Hydra check, so the new version is stored even
            // for projects that never get marked stale.
            savedLeapServer.majorVersion = receivedLeapMajorVersion
            savedLeapServer.minorVersion = receivedLeapMinorVersion
            savedLeapServer.update()

            if (ProductHelper.isHydra(Project.load())) {
                LutLog.i(LOGGER_TAG, "Re-sync data because the LEAP version has changed")
                DaoUtils.markLEAPEntitiesStale()
            }
        }
    }
}
