/*
 * Moves schema 94 to 95 by rewriting two old PRODUCT_TYPE values in PROJECT to new ones, then
 * returning 95.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

/**
Schema is updated to update the 'PRODUCT_TYPE' field
in PROJECT table
 */
class MigrateV94ToV95 : IDbMigrator {
    override fun getPreviousMigration(): IDbMigrator? = null

    override fun getTargetVersion(): Int = 94

    override fun getMigratedVersion(): Int = 95

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Rows that do not match the old value exactly, NULL included, stay as they are.
        val updateResiQuery = "UPDATE PROJECT SET " +
                "\"PRODUCT_TYPE\" = \"Dradalor HWQS Project\" " +
                "WHERE \"PRODUCT_TYPE\" = \"QuantumResi\";"
        db.execSQL(updateResiQuery)

        // The first update's new value is not this one's old value, so the two updates can run in
        // either order.
        val updateQuantumQuery = "UPDATE PROJECT SET " +
                "\"PRODUCT_TYPE\" = \"Dradalor Athena Project\" " +
                "WHERE \"PRODUCT_TYPE\" = \"Quantum\";"
        db.execSQL(updateQuantumQuery)
        return getMigratedVersion()
    }
}
