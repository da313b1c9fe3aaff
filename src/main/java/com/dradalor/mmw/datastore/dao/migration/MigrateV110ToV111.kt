package com.dradalor.mmw.datastore.dao.migration

import com.dradalor.mmw.interfaces.IDbMigrator
import org.greenrobot.greendao.database.Database

class MigrateV110ToV111 : IDbMigrator {
    override fun getTargetVersion() = 110
    override fun getMigratedVersion() = 111
    override fun getPreviousMigration(): IDbMigrator? = null

    private val tableNameLinkNode = "LINK_NODE"
    private val columnNameIsAddressed = "IS_ADDRESSED"
    private val tableNameDevice = "DEVICE"
    private val columnNameAddressedState = "ADDRESSED_STATE"

    override fun applyMigration(db: Database, currentVersion: Int): Int {
        /** Added addressed_state to DEVICE table and rebuilt the LINK_NODE table */
        try {
            // All steps share one transaction. If any statement throws, endTransaction in finally
            // rolls everything back, including the new DEVICE column.
            db.beginTransaction()

            // Step 1: Add the column "ADDRESSED_STATE" with default value 1
            db.execSQL("ALTER TABLE " + tableNameDevice + " ADD COLUMN " + columnNameAddressedState + " INTEGER DEFAULT 1;")

            // Step 2: Rename Table Name - ALTER TABLE LINK_NODE RENAME TO TEMP_LINK_NODE;
            val tempTableLinkNode = "TEMP_" + tableNameLinkNode
            // Renaming first keeps the old rows available to copy. Any old LINK_NODE column
            // outside the six copied below is lost when the temp table is dropped.
            db.execSQL("ALTER TABLE " + tableNameLinkNode + " RENAME TO " + tempTableLinkNode + ";")

            // Step 3: Create the new table
            db.execSQL(
                "CREATE TABLE " + tableNameLinkNode
                        + " (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"LINK_NODE_TYPE\" TEXT,\"FREQUENCY\" TEXT,\"DEVICE_HREF\" TEXT,\"PEGASUS_PROPERTIES_ID\" INTEGER,\"LINK_HREF\" TEXT);")

            // Step 4: Insert the values into the new Table from the cached one; INSERT INTO LINK_NODE (HREF, LINK_NODE_TYPE, FREQUENCY, DEVICE_HREF, PEGASUS_PROPERTIES_ID, LINK_HREF) SELECT HREF, LINK_NODE_TYPE, FREQUENCY, DEVICE_HREF, PEGASUS_PROPERTIES_ID, LINK_HREF FROM TEMP_LINK_NODE;
            db.execSQL("INSERT INTO " + tableNameLinkNode + " (HREF,LINK_NODE_TYPE,FREQUENCY,DEVICE_HREF,PEGASUS_PROPERTIES_ID,LINK_HREF) SELECT HREF,LINK_NODE_TYPE,FREQUENCY,DEVICE_HREF,PEGASUS_PROPERTIES_ID,LINK_HREF FROM " + tempTableLinkNode + ";")

            // Step 5: Drop Temp Table; DROP TABLE TEMP_LINK_NODE;
            db.execSQL("DROP TABLE " + tempTableLinkNode)

            // This is reached only when every statement succeeded. A duplicate or NULL HREF in the
            // old rows fails the copy under the new primary key.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        return migratedVersion
    }

}
