/*
 * Owns the one open SQLite database and the greenDAO DaoSession built on it. openDatabase
 * lower-cases the name, moves legacy database files to that name, opens the file through
 * UpgradableDbOpenHelper and creates the session that getSession returns. closeDatabase releases
 * both, and deleteDatabase closes first and then removes the file under the last opened name. The
 * methods that change or return the helper or session are synchronized on this instance, and a
 * second name is refused while one database is open.
 */
package com.dradalor.mmw.datastore.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.datastore.dao.generated.DaoMaster;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.migration.UpgradableDbOpenHelper;
import com.dradalor.sharedutils.CommonUtils;

import java.io.File;
import java.util.Locale;

public final class DaoHelper implements IDaoHelper {
    private static final String DB_TEMP_JOURNAL = "-journal";
    private static final String LOGGER_TAG = "DaoHelper";

    /**
     * Set only after a successful open and kept after close, so deleteDatabase still knows which
     * file to remove.
     */
    private String mDBName;
    private DaoMaster.OpenHelper mOpenHelper = null;
    private DaoSession mDaoSession = null;

    @Override
    public synchronized void openDatabase(Context context, @NonNull String dbName) {
        openDatabase(context, dbName, null);
    }

    @Override
    public synchronized void openDatabase(Context context, @NonNull String dbName, String dbFilePath) {
        LutLog.d(LOGGER_TAG, "Opening " + dbName);

        if (CommonUtils.isNullOrEmpty(dbName)) {
            throw new SQLiteCantOpenDatabaseException("Invalid database name, provide a valid database name");
        }

        // Reopening the same name in any letter case does nothing, because the block below runs
        // only while no helper exists; a different name must be closed first.
        if (mOpenHelper != null && !dbName.equalsIgnoreCase(mOpenHelper.getDatabaseName())) {
            throw new SQLiteCantOpenDatabaseException(String.format(Locale.ENGLISH,
                    "Database with name %s is already open, close it before opening a new one", mOpenHelper.getDatabaseName()));
        }

        if (mOpenHelper == null) {

            // Files are always opened under the lower-case name: "Home" becomes "home", and an
            // existing "HOME" file is renamed to it before the open.
            String dbNameInLowerCase = dbName.toLowerCase(Locale.ENGLISH);
            manageExistingDatabase(context, dbNameInLowerCase);
            mOpenHelper = new UpgradableDbOpenHelper(context, dbNameInLowerCase, null, dbFilePath);
            SQLiteDatabase db;
            try {
                // getWritableDatabase is the step that opens or creates the file and runs any
                // schema upgrade. On failure the helper is closed and cleared, so a later call can
                // retry instead of being refused by the name check above.
                db = mOpenHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                mOpenHelper.close();
                mOpenHelper = null;
                throw e;
            }

            LoggingManager.i(LOGGER_TAG, "Database finally being Used " + dbNameInLowerCase);
            mDBName = dbNameInLowerCase;
            DaoMaster mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();

        }
    }

    /**
     * 1. A database with the name from resource default_db_name is moved to the location of the given name.
     * 2. Otherwise a database with the upper case name is moved to the lower case name, together with its journal,
     * replacing any existing lower case database.
     *
     * @param context
     * @param dbNameInLowerCase
     */
    private void manageExistingDatabase(Context context, @NonNull String dbNameInLowerCase) {
        // The default-name file takes precedence: when it exists, an upper-case file is left
        // untouched.
        String staticOldDBName = context.getString(R.string.default_db_name);

        File oldFilePathWithOldDefaultName = context.getDatabasePath(staticOldDBName);
        String dbNameInUpperCase = dbNameInLowerCase.toUpperCase(Locale.ENGLISH);
        dbNameInLowerCase = dbNameInLowerCase.toLowerCase(Locale.ENGLISH);
        File oldFilePathInUpperCase = context.getDatabasePath(dbNameInUpperCase);

        if (FileUtils.exists(oldFilePathWithOldDefaultName)) {
            LoggingManager.i(LOGGER_TAG, "Db with default name " + staticOldDBName + " exist so going to rename it to " + dbNameInLowerCase);
            // The absolute path is rewritten with String.replace, and the "-journal" file beside
            // the database is moved with it, so the rollback journal stays paired with its
            // database.
            String staticNewPath = oldFilePathWithOldDefaultName.getAbsolutePath().replace(staticOldDBName, dbNameInLowerCase);
            File staticNewFileLocation = new File(staticNewPath);
            oldFilePathWithOldDefaultName.renameTo(staticNewFileLocation);
            new File(oldFilePathWithOldDefaultName.getPath() + DB_TEMP_JOURNAL).renameTo(new File(staticNewFileLocation.getPath() + DB_TEMP_JOURNAL));

        } else if (!dbNameInUpperCase.equals(dbNameInLowerCase)) {
            if (FileUtils.exists(oldFilePathInUpperCase)) {
                LoggingManager.i(LOGGER_TAG, "Db with name in upper case " + dbNameInUpperCase + " exist so going to rename it to all lower case");
                String newPath = oldFilePathInUpperCase.getAbsolutePath().replace(dbNameInUpperCase, dbNameInLowerCase);
                File fileInLowerCase = new File(newPath);

                // The lower-case database's journal is deleted together with it, so no stale
                // journal is left beside the moved database.
                if (FileUtils.exists(fileInLowerCase)) {
                    LoggingManager.i(LOGGER_TAG, "There was an existing db with name in all lower case so going to delete it");
                    fileInLowerCase.delete();
                    String journalPathInLowerCase = fileInLowerCase.getPath() + DB_TEMP_JOURNAL;
                    File journalInLowerCase = new File(journalPathInLowerCase);
                    journalInLowerCase.delete();
                }

                oldFilePathInUpperCase.renameTo(fileInLowerCase);
                String journalPathInUpperCase = oldFilePathInUpperCase.getPath() + DB_TEMP_JOURNAL;
                File journalFileInUpperCase = new File(journalPathInUpperCase);

                String journalPathInNewLowerCase = fileInLowerCase.getPath() + DB_TEMP_JOURNAL;
                File journalFileInNewLowerCase = new File(journalPathInNewLowerCase);
                journalFileInUpperCase.renameTo(journalFileInNewLowerCase);
            }
        }
    }

    @Override
    public synchronized void closeDatabase() {
        LoggingManager.i(LOGGER_TAG, "Database close request received");

        // Both references are nulled so the next openDatabase starts from scratch; clearing the
        // session drops its cached entities.
        if (mOpenHelper != null) {
            mOpenHelper.close();
            this.mOpenHelper = null;
        }

        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    @Override
    public synchronized void deleteDatabase(Context context) {
        // Throws if no database was ever opened, because the file name comes only from a
        // successful open.
        if (CommonUtils.isNullOrEmpty(mDBName)) {
            throw new IllegalStateException("Invalid database name");
        }

        closeDatabase();
        context.deleteDatabase(mDBName);
    }

    @Override
    @Nullable
    public synchronized DaoSession getSession() {
        return mDaoSession;
    }

    @Override
    @Nullable
    public String getDbName() {
        return mDBName;
    }
}
