/*
 * Adds two tables at schema 61. The first is TIME, with event type, astronomic type, text offset,
 * hours and minutes columns under an auto-incremented _id. The second is NLO, keyed by HREF, with
 * integer start and end time ids and enabled and active states.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV60ToV61 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 60;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int getMigratedVersion() {
        return 61;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {

        LutLog.i(MigrateV60ToV61.class.getSimpleName(), "Migrating from v60tov61");
        db.execSQL("CREATE TABLE  IF NOT EXISTS \"TIME\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"EVENT_TYPE\" INTEGER,\"ASTRONOMIC_TYPE\" INTEGER,\"ASTRONOMIC_OFFSET\" TEXT,\"HOURS\" INTEGER,\"MINUTES\" INTEGER);");
        // Neither table declares a foreign key, so SQLite enforces no link between NLO's time id
        // columns and TIME rows. Both statements use IF NOT EXISTS, so a rerun leaves existing
        // tables untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"NLO\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"START_TIME_ID\" INTEGER,\"END_TIME_ID\" INTEGER,\"ENABLED_STATE\" INTEGER,\"ACTIVE_STATE\" INTEGER);");
        return getTargetVersion();
    }
}
