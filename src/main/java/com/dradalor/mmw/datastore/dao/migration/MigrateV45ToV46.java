/*
 * Deletes orphaned programming data in a fixed order: preset associations with no preset, then
 * programming models whose button, virtual button, event or occupancy group reference names no
 * existing row, and finally associations left without a programming model. applyMigration returns
 * getTargetVersion, which is 45.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV45ToV46 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 45;
    }

    @Override
    public int getMigratedVersion() {
        return 46;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        db.execSQL("DELETE FROM 'PROGRAMMING_MODEL_PRESET_ASSOCIATION' WHERE PRESET_HREF IS NULL ;");
        // A NULL reference keeps the model; only a set BUTTON_HREF that is absent from BUTTON
        // deletes it.
        db.execSQL("DELETE FROM PROGRAMMING_MODEL WHERE BUTTON_HREF NOT NULL AND BUTTON_HREF NOT IN (SELECT DISTINCT HREF FROM BUTTON);");
        db.execSQL("DELETE FROM PROGRAMMING_MODEL WHERE VIRTUAL_BUTTON_HREF NOT NULL AND VIRTUAL_BUTTON_HREF NOT IN (SELECT DISTINCT HREF FROM VIRTUAL_BUTTON);");
        db.execSQL("DELETE FROM PROGRAMMING_MODEL WHERE EVENT_HREF NOT NULL AND EVENT_HREF NOT IN (SELECT DISTINCT HREF FROM EVENT);");
        db.execSQL("DELETE FROM PROGRAMMING_MODEL WHERE OCCUPANCY_GROUP_HREF NOT NULL AND OCCUPANCY_GROUP_HREF NOT IN (SELECT DISTINCT HREF FROM OCCUPANCY_GROUP);");
        // Must run after the PROGRAMMING_MODEL deletes above, so that associations of models
        // removed there are purged too.
        db.execSQL("DELETE FROM PROGRAMMING_MODEL_PRESET_ASSOCIATION WHERE PROGRAMMING_MODEL_HREF NOT IN (SELECT DISTINCT HREF FROM PROGRAMMING_MODEL);");

        return getTargetVersion();
    }
}
