/*
 * Moves each programming model's single preset link into a separate association table, then
 * rebuilds PROGRAMMING_MODEL and PRESET without their old extra columns, moving the schema from
 * version 43 to 44. Each rebuild copies rows into a _TMP table, drops the original and renames the
 * copy. The association rows must be read from the old PROGRAMMING_MODEL before that table is
 * dropped.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.common.enums.ActionTypeEnum;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV43ToV44 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 43;
    }

    @Override
    public int getMigratedVersion() {
        return 44;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int oldVersion) {
        // Rows get an autoincrement _id, and the unique index below stops the same model, preset
        // and action type triple from appearing twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PROGRAMMING_MODEL_PRESET_ASSOCIATION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PROGRAMMING_MODEL_HREF\" TEXT,\"PRESET_HREF\" TEXT,\"ACTION_TYPE\" TEXT);");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS IDX_PROGRAMMING_MODEL_PRESET_ASSOCIATION_PROGRAMMING_MODEL_HREF_PRESET_HREF_ACTION_TYPE ON PROGRAMMING_MODEL_PRESET_ASSOCIATION (\"PROGRAMMING_MODEL_HREF\",\"PRESET_HREF\",\"ACTION_TYPE\");");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PROGRAMMING_MODEL_TMP\" (\"VIRTUAL_BUTTON_HREF\" TEXT,\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"E_TAG\" TEXT,\"NAME\" TEXT,\"TYPE\" INTEGER,\"PROGRAMMING_MODEL_TYPE\" TEXT,\"EVENT_HREF\" TEXT,\"BUTTON_HREF\" TEXT,\"OCCUPANCY_GROUP_HREF\" TEXT);");
        // PROGRAMMING_MODEL_TYPE and OCCUPANCY_GROUP_HREF are not in the copy list, so they are
        // NULL on every migrated model.
        db.execSQL("INSERT INTO PROGRAMMING_MODEL_TMP (HREF,E_TAG,NAME,TYPE,EVENT_HREF,VIRTUAL_BUTTON_HREF,BUTTON_HREF) SELECT HREF,E_TAG,NAME,TYPE,EVENT_HREF,VIRTUAL_BUTTON_HREF,BUTTON_HREF FROM PROGRAMMING_MODEL;");
        // Each model that has a preset becomes one association row tagged with the PRESS_RELEASE
        // enum name, and models whose PRESET_HREF is NULL get no row.
        db.execSQL("INSERT INTO PROGRAMMING_MODEL_PRESET_ASSOCIATION (PROGRAMMING_MODEL_HREF,PRESET_HREF,ACTION_TYPE) SELECT HREF,PRESET_HREF,'" + ActionTypeEnum.PRESS_RELEASE.name() + "' FROM PROGRAMMING_MODEL WHERE PRESET_HREF IS NOT NULL;");
        db.execSQL("DROP TABLE IF EXISTS PROGRAMMING_MODEL;");
        db.execSQL("ALTER TABLE PROGRAMMING_MODEL_TMP RENAME TO PROGRAMMING_MODEL;");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PRESET_TMP\" (\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"E_TAG\" TEXT,\"NAME\" TEXT);");
        // Only HREF, E_TAG and NAME are copied, so any other PRESET columns are lost when the old
        // table is dropped.
        db.execSQL("INSERT INTO PRESET_TMP (HREF,E_TAG,NAME) SELECT HREF,E_TAG,NAME FROM PRESET;");
        db.execSQL("DROP TABLE IF EXISTS PRESET;");
        db.execSQL("ALTER TABLE PRESET_TMP RENAME TO PRESET;");
        return getTargetVersion();
    }
}
