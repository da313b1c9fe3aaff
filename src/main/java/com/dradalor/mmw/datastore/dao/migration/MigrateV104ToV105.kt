/*
 * Moves the schema from 104 to 105 by replacing the BROKER_URL unique index with one over
 * URL_SCHEME, MQTT_CREDENTIAL_ID and PORT.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV104ToV105: IDbMigrator {
    /**
     * IF EXISTS keeps the drop from failing when the old index is absent. Afterwards two rows with
     * the same scheme, credential id and port are rejected, while ports 1883 and 8883 can both be
     * stored.
     */
    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Delete old index
        db.execSQL("DROP INDEX IF EXISTS \"IDX_BROKER_URL_URL_SCHEME_MQTT_CREDENTIAL_ID\";")

        // Define new unique index constraint to include PORT number.
        db.execSQL("CREATE UNIQUE INDEX IDX_BROKER_URL_URL_SCHEME_MQTT_CREDENTIAL_ID_PORT ON \"BROKER_URL\" (\"URL_SCHEME\" ASC,\"MQTT_CREDENTIAL_ID\" ASC,\"PORT\" ASC);")
        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 105 // v104 -> v105 migration
    }

    override fun getTargetVersion(): Int {
        return 104
    }

    override fun getPreviousMigration(): Nothing? {
        return null
    }
}
