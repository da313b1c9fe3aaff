/*
 * Moves the schema from 106 to 107 by rebuilding PEGASUS_LINK_PROPERTIES so that the plain
 * NETWORK_MASTER_KEY column gives way to an ENCRYPTED_NETWORK_MASTER_KEY BLOB. The old table is
 * renamed and a new one is created under the original name. Each row is then copied across with
 * its key passed through AndroidKeyStoreCrypter, and the renamed table is dropped.
 */
package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.forEach
import com.dradalor.mmw.interfaces.IDbMigrator
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter
import org.greenrobot.greendao.database.Database

class MigrateV106ToV107: IDbMigrator {

    /**
     * This keeps the same columns as before, except that the key is now a BLOB named
     * ENCRYPTED_NETWORK_MASTER_KEY.
     */
    private val createTablePegasusLinkPropertiesQuery = "CREATE TABLE \"PEGASUS_LINK_PROPERTIES\" " +
            "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "\"CHANNEL\" INTEGER," +
            "\"PAN_ID\" INTEGER," +
            "\"EXTENDED_PAN_ID\" TEXT," +
            "\"NETWORK_NAME\" TEXT," +
            "\"ENCRYPTED_NETWORK_MASTER_KEY\" BLOB);"

    /**
     * The six placeholders bind in the order of the array built in applyMigration.
     */
    private val insertIntoPegasusLinkPropertiesQuery = "INSERT INTO PEGASUS_LINK_PROPERTIES" +
            "(_id, CHANNEL, PAN_ID, EXTENDED_PAN_ID, NETWORK_NAME, ENCRYPTED_NETWORK_MASTER_KEY)" +
            " VALUES (?,?,?,?,?,?);"

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        // Apply ENCRYPTED_NETWORK_MASTER_KEY and effectively drop NETWORK_MASTER_KEY on table PEGASUS_LINK_PROPERTIES
        // by copying old rows to new table generated using updated query.
        val tempTableName = "TEMP_PEGASUS_LINK_PROPERTIES"

        db.apply {
            // Renaming first frees the original name for the new table.
            execSQL("ALTER TABLE PEGASUS_LINK_PROPERTIES RENAME TO $tempTableName")

            execSQL(createTablePegasusLinkPropertiesQuery)

            val cursor = rawQuery("SELECT * FROM $tempTableName;", null)
            try {
                // All the inserts share one transaction, so they are committed together only if
                // setTransactionSuccessful runs after the last row.
                beginTransaction()
                // _id is copied as it is, so row keys keep their values, and the isNull checks
                // keep NULL columns NULL instead of 0 or empty. A NULL master key stays NULL;
                // otherwise the bytes of its string are encrypted.
                cursor!!.forEach {
                    execSQL(insertIntoPegasusLinkPropertiesQuery, arrayOf(
                        it.getInt(it.getColumnIndex("_id")),
                        it.getColumnIndex("CHANNEL").let { index -> if (it.isNull(index)) null else it.getInt(index) },
                        it.getColumnIndex("PAN_ID").let { index -> if (it.isNull(index)) null else it.getInt(index) },
                        it.getColumnIndex("EXTENDED_PAN_ID").let { index -> if (it.isNull(index)) null else it.getString(index) },
                        it.getColumnIndex("NETWORK_NAME").let { index -> if (it.isNull(index)) null else it.getString(index) },
                        it.getColumnIndex("NETWORK_MASTER_KEY").let { index -> if (it.isNull(index)) null else it.getString(index) }
                            ?.toByteArray()
                            ?.let { networkMasterKeyValue ->
                                AndroidKeyStoreCrypter.instance.encrypt(networkMasterKeyValue)
                            }
                    ))
                }
                setTransactionSuccessful()
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so control moves on to the finally
                // block and the rest of the method.
                LutLog.e(this@MigrateV106ToV107.LOGGER_TAG, "Failed to securely migrate PegasusLinkProperties::NetworkMasterKey", e)
            } finally {
                endTransaction()
                cursor.close()
            }

            execSQL("DROP TABLE $tempTableName;")
        }

        return getMigratedVersion()
    }

    override fun getMigratedVersion(): Int {
        return 107
    }

    override fun getTargetVersion(): Int {
        return 106
    }

    override fun getPreviousMigration(): IDbMigrator? {
        return null
    }
}
