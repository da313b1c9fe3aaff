/*
 * Copies each stored icon choice from the local database into the icon preference store while
 * upgrading from schema version 135 to 137. applyMigration gathers href and icon pairs from
 * devices, virtual buttons, zones and buttons, turns the icon text into an IconHelper value and
 * collects the pairs into a set. The whole set is handed to the injected migrator in one call, and
 * the method then reports version 137.
 */
package com.dradalor.mmw.datastore.dao.migration

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IDbMigrator
import com.dradalor.unifiedbackend.iconpreferences.migrations.IIconPreferencesNativeMigrator
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole

import kotlinx.coroutines.runBlocking

import org.greenrobot.greendao.database.Database

class MigrateV135ToV137(
    private val migrator: IIconPreferencesNativeMigrator
) : IDbMigrator {

    companion object {

        @VisibleForTesting
        internal const val VERSION_TARGET = 135

        @VisibleForTesting
        internal const val VERSION_SUCCESSFUL_MIGRATION = 137
    }

    /**
     * Looks up the icon preference migrator for the system identified by macAddress and accountId,
     * using UserRole.UNDEFINED.
     */
    constructor(
        accountId: String?,
        macAddress: String?
    ) : this(
        SharedIOManager.getInstance().getSystem(
            macAddress,
            accountId,
            UserRole.UNDEFINED
        ).getIconPreferenceMigrator()
    )

    /**
     * Returns null, so no earlier migration is chained before this one.
     */
    override fun getPreviousMigration(): Nothing? {
        return null
    }

    override fun getTargetVersion(): Int {
        return VERSION_TARGET
    }

    override fun getMigratedVersion(): Int {
        return VERSION_SUCCESSFUL_MIGRATION
    }

    /**
     * currentVersion is not read, so the result is 137 whatever version is passed in.
     */
    override fun applyMigration(db: Database?, currentVersion: Int): Int {
        val prefs = mutableSetOf<Preference>()
        // Buttons take the icon of their app scene favorite first, then their widget scene favorite, then their own.
        db!!.rawQuery(
            "SELECT href, the_icon FROM DEVICE WHERE href NOT NULL AND the_icon NOT NULL " +
                "UNION " +
                "SELECT href, the_icon FROM VIRTUAL_BUTTON WHERE href NOT NULL AND the_icon NOT NULL " +
                "UNION " +
                "SELECT href, the_icon FROM ZONE WHERE href NOT NULL AND the_icon NOT NULL " +
                "UNION " +
                "SELECT href, CASE " +
                "WHEN (SELECT THE_ICON FROM FAVORITE WHERE _id IS APP_SCENE_FAVORITE_ID) NOT NULL THEN (SELECT THE_ICON FROM FAVORITE WHERE _id IS APP_SCENE_FAVORITE_ID) " +
                "WHEN (SELECT THE_ICON FROM FAVORITE WHERE _id IS WIDGET_SCENE_FAVORITE_ID) NOT NULL THEN (SELECT THE_ICON FROM FAVORITE WHERE _id IS WIDGET_SCENE_FAVORITE_ID) " +
                "WHEN THE_ICON NOT NULL THEN THE_ICON END AS the_icon FROM BUTTON",
            arrayOf()
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val href = cursor.getString(0)
                    val icon = IconHelper.safeValueOf(cursor.getString(1))
                    // A BUTTON row whose two favorites and own icon are all null gets a NULL icon
                    // from the CASE, and it is dropped here, as is any text for which safeValueOf
                    // returns null.
                    if (href != null && icon != null) {
                        prefs.add(Preference(href, icon))
                    }
                } while (cursor.moveToNext())
            }
        }
        // Blocks the calling thread until setIconPreferences finishes, so the version is returned
        // only after the preferences have been handed over.
        runBlocking {
            migrator.setIconPreferences(prefs)
        }
        return VERSION_SUCCESSFUL_MIGRATION
    }
}
