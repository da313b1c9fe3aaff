/*
 * Resets seven tables by dropping them and recreating them from the generated DAO definitions,
 * creates AFFECTED_ZONE, and rebuilds DEVICE while keeping its rows. Rows in the seven reset
 * tables are lost. DEVICE rows survive through a rename, recreate and copy sequence.
 * applyMigration returns getTargetVersion, which here is 5, while getMigratedVersion reports 6.
 */
package com.dradalor.mmw.datastore.dao.migration;

import com.dradalor.mmw.datastore.dao.generated.AffectedZoneDao;
import com.dradalor.mmw.datastore.dao.generated.ButtonDao;
import com.dradalor.mmw.datastore.dao.generated.DayLightSavingInfoDao;
import com.dradalor.mmw.datastore.dao.generated.DeviceDao;
import com.dradalor.mmw.datastore.dao.generated.EventDao;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignmentDao;
import com.dradalor.mmw.datastore.dao.generated.PresetDao;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModelDao;
import com.dradalor.mmw.datastore.dao.generated.ProjectDao;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV4ToV5 implements IDbMigrator {
    @Override
    public int getTargetVersion() {
        return 5;
    }

    @Override
    public int getMigratedVersion() {
        return 6;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    @Override
    public int applyMigration(Database db, int version) {
        // The true argument makes each drop conditional on the table existing, so a table that is
        // not there does not abort the migration.
        ProjectDao.dropTable(db, true);
        ButtonDao.dropTable(db, true);
        EventDao.dropTable(db, true);
        DayLightSavingInfoDao.dropTable(db, true);
        PresetAssignmentDao.dropTable(db, true);
        PresetDao.dropTable(db, true);
        ProgrammingModelDao.dropTable(db, true);

        ProjectDao.createTable(db, true);
        ButtonDao.createTable(db, true);
        EventDao.createTable(db, true);
        DayLightSavingInfoDao.createTable(db, true);
        PresetAssignmentDao.createTable(db, true);
        PresetDao.createTable(db, true);
        ProgrammingModelDao.createTable(db, true);
        // AFFECTED_ZONE is only created, never dropped; because of the existence check, a table
        // that is already present keeps its rows.
        AffectedZoneDao.createTable(db, true);

        // Rebuild the DEVICE table and copy the existing rows into it
        String tempDevice = "TempDevice";
        db.execSQL("ALTER TABLE DEVICE RENAME TO " + tempDevice);
        DeviceDao.createTable(db, true);

        // Only the listed columns are copied. A column that is new in the DAO schema gets its
        // default, and every listed column must exist in the renamed table or the INSERT fails.
        db.execSQL("INSERT INTO DEVICE (HREF, ZONE_HREF, TYPE, ICON, DEVICE_CLASS, NAME, ON_BUTTON_LEVEL, "
                + "PROJECT_HREF, SERIAL_NUMBER, SORT_ORDER, SHOW_ON_HOME_SCREEN) "
                + "SELECT HREF, ZONE_HREF, TYPE, ICON, DEVICE_CLASS, NAME, ON_BUTTON_LEVEL, "
                + "PROJECT_HREF, SERIAL_NUMBER, SORT_ORDER, SHOW_ON_HOME_SCREEN FROM " + tempDevice);
        // The old table is dropped only after the copy, so the device rows always exist in one of
        // the two tables.
        db.execSQL("DROP TABLE " + tempDevice);

        return getTargetVersion();
    }
}
