/*
 * Moves the schema from 78 to 79 by creating LINK and PEGASUS_LINK_PROPERTIES and rebuilding
 * LINK_NODE with an added LINK_HREF column. The rebuild renames the old table, creates the new
 * one, copies every row and then drops the old one, in that order. Because of that order, the rows
 * always exist in one table or the other.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV78toV79 implements IDbMigrator {
    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 78;
    }

    @Override
    public int getMigratedVersion() {
        return 79;
    }

    @Override
    public int applyMigration(Database database, int version) {
        database.execSQL("CREATE TABLE IF NOT EXISTS 'LINK' " +
                        "(" +
                        "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                        "\"LINK_TYPE\" TEXT," +
                        "\"PEGASUS_LINK_PROPERTIES_ID\" INTEGER" +
                        ");"
        );
        database.execSQL("CREATE TABLE IF NOT EXISTS 'PEGASUS_LINK_PROPERTIES' " +
                        "(" +
                        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                        "\"CHANNEL\" INTEGER," +
                        "\"PAN_ID\" INTEGER," +
                        "\"EXTENDED_PAN_ID\" TEXT," +
                        "\"NETWORK_NAME\" TEXT," +
                        "\"NETWORK_MASTER_KEY\" TEXT" +
                        ");"
        );
        // The old table has to be moved aside first, because the CREATE below uses the same name
        // and its IF NOT EXISTS would otherwise skip creation.
        database.execSQL("ALTER TABLE LINK_NODE RENAME TO TMP_LINK_NODE");
        database.execSQL("CREATE TABLE IF NOT EXISTS 'LINK_NODE' " +
                        "(" +
                        "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," +
                        "\"LINK_NODE_TYPE\" TEXT," +
                        "\"FREQUENCY\" TEXT," +
                        "\"DEVICE_HREF\" TEXT," +
                        "\"PEGASUS_PROPERTIES_ID\" INTEGER," +
                        "\"LINK_HREF\" TEXT" +
                        ");"
        );
        // Values map by position: the old LINK_TYPE column fills LINK_NODE_TYPE, and LINK_HREF is
        // NULL for every copied row.
        database.execSQL("INSERT INTO 'LINK_NODE' " +
                "SELECT \"HREF\",\"LINK_TYPE\",\"FREQUENCY\",\"DEVICE_HREF\",\"PEGASUS_PROPERTIES_ID\",NULL FROM TMP_LINK_NODE;");

        // The renamed table is dropped only after the insert, so no rows are lost before they are
        // copied.
        database.execSQL("DROP TABLE TMP_LINK_NODE");
        return getMigratedVersion();
    }
}
