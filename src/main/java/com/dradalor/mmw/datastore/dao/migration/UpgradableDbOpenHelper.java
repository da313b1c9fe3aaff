/*
 * Extends greenDAO's generated open helper so that an existing database with an older schema
 * version is brought forward by a chain of per-version migration objects. The constructor keeps
 * the context, the account id and an upper-cased copy of the MAC address, because the steps for
 * versions 18 and 135–136 take them as constructor arguments. onUpgrade picks its starting case
 * from the old version and falls through every later case, so one call can run dozens of steps in
 * ascending order against the same Database. The steps share only that database: each one gets the
 * original oldVersion, and none of their return values are read.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.DaoMaster;

import java.util.Locale;

import org.greenrobot.greendao.database.Database;

/**
 * Only onUpgrade is overridden, so creating a fresh database is left to the generated parent, and
 * a new install never runs any of the steps below.
 */
public class UpgradableDbOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Kept only to hand to MigrateV18ToV19, which is the one step here that is built with a
     * Context.
     */
    private final Context mContext;
    /**
     * Stored as given, including null, and passed with macAddress to MigrateV135ToV137.
     */
    private final String accountId;
    /**
     * Upper-cased copy of the database name given to the parent; null stays null. Only
     * MigrateV135ToV137 reads it.
     */
    private final String macAddress;
    /**
     * Used only by the default branch. The log line at the start of an upgrade uses the class's
     * simple name instead, which gives the same text as long as the class keeps its name.
     */
    private static final String LOGGER_TAG = "UpgradableDbOpenHelper";

    /**
     * The raw macAddress doubles as the database name passed to the parent. The file name
     * therefore keeps the caller's casing, while the field holds the upper-cased form.
     */
    public UpgradableDbOpenHelper(Context context, String macAddress, SQLiteDatabase.CursorFactory factory, String accountId) {
        // Nothing is opened here. The parent compares versions, and may call onUpgrade, only when
        // the database is first opened for reading or writing.
        super(context, macAddress, factory);
        // Locale.ROOT keeps the conversion independent of the device language; under a Turkish
        // default locale, for example, a lowercase 'i' would otherwise map to a dotted capital.
        // Example: "ab:cd" becomes "AB:CD".
        this.macAddress = (macAddress == null) ? null : macAddress.toUpperCase(Locale.ROOT);
        mContext = context;
        this.accountId = accountId;
    }

    /**
     * Applies every migration step from the old version onwards; the cases
     * fall through so that each later migration runs in order.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Logs both versions before any step runs, so a failure inside a step can be matched to
        // the upgrade being tried. newVersion is used only in this log: for any handled oldVersion
        // the chain runs through the V138-to-V139 step whatever newVersion says.
        LoggingManager.i(UpgradableDbOpenHelper.class.getSimpleName(),
                "Upgrading DB from version: " + oldVersion + " to version: " + newVersion);
        // Only the entry point depends on oldVersion. With no break until the last step, control
        // falls from the matched case through every case below it. Android's SQLiteOpenHelper
        // calls onUpgrade inside one transaction, so if any step throws, every step already run in
        // this call is rolled back and the stored version stays at oldVersion.
        switch (oldVersion) {
            // This is the oldest version handled; 3 and below fall to default. Starting here, the
            // call runs V4ToV5, then V5ToV6, and so on through V138ToV139.
            case 4:
                // Each step object is created fresh, used once in this call and then dropped; no
                // step object is reused.
                MigrateV4ToV5 migrateV4ToV5 = new MigrateV4ToV5();
                // Every step gets the original oldVersion, not the version the previous step
                // reached, and its return value is discarded. With oldVersion 4, the V138ToV139
                // step is still called with 4.
                migrateV4ToV5.applyMigration(db, oldVersion);
            case 5:
                MigrateV5ToV6 migrateV5ToV6 = new MigrateV5ToV6();
                migrateV5ToV6.applyMigration(db, oldVersion);
            // Versions 6, 7 and 8 share one entry point, the V7ToV9 step, so a database at 6 gets
            // no separate 6-to-7 step in this chain.
            case 6:
            case 7:
            case 8:
                MigrateV7ToV9 migrateV7ToV9 = new MigrateV7ToV9();
                migrateV7ToV9.applyMigration(db, oldVersion);
            // Starting at 9 or below, MigrateV9ToV10 drops the supported operating-mode and
            // fan-mode tables and recreates them empty, so their rows do not survive that step.
            // Whatever version it returns is ignored here.
            case 9:
                MigrateV9ToV10 migrateV9ToV10 = new MigrateV9ToV10();
                migrateV9ToV10.applyMigration(db, oldVersion);
            case 10:
                MigrateV10ToV11 migrateV10ToV11 = new MigrateV10ToV11();
                migrateV10ToV11.applyMigration(db, oldVersion);
            case 11:
                MigrateV11ToV12 migrateV11ToV12 = new MigrateV11ToV12();
                migrateV11ToV12.applyMigration(db, oldVersion);
            case 12:
                MigrateV12ToV13 migrateV12ToV13 = new MigrateV12ToV13();
                migrateV12ToV13.applyMigration(db, oldVersion);
            case 13:
                MigrateV13ToV14 migrateV13ToV14 = new MigrateV13ToV14();
                migrateV13ToV14.applyMigration(db, oldVersion);
            case 14:
                MigrateV14ToV15 migrateV14ToV15 = new MigrateV14ToV15();
                migrateV14ToV15.applyMigration(db, oldVersion);
            case 15:
                MigrateV15ToV16 migrateV15ToV16 = new MigrateV15ToV16();
                migrateV15ToV16.applyMigration(db, oldVersion);
            // Versions 16 and 17 both enter at MigrateV16ToV18; no step here is specific to 16.
            case 16:
            case 17:
                MigrateV16ToV18 migrateV16ToV18 = new MigrateV16ToV18();
                migrateV16ToV18.applyMigration(db, oldVersion);
            case 18:
                // Steps that need outside data, like this one, get it through their constructors,
                // because applyMigration receives only db and oldVersion.
                MigrateV18ToV19 migrateV18ToV19 = new MigrateV18ToV19(mContext);
                migrateV18ToV19.applyMigration(db, oldVersion);
            case 19:
                MigrateV19ToV20 migrateV19ToV20 = new MigrateV19ToV20();
                migrateV19ToV20.applyMigration(db, oldVersion);
            case 20:
                MigrateV20ToV21 migrateV20ToV21 = new MigrateV20ToV21();
                migrateV20ToV21.applyMigration(db, oldVersion);
            case 21:
                MigrateV21ToV22 migrateV21ToV22 = new MigrateV21ToV22();
                migrateV21ToV22.applyMigration(db, oldVersion);
            case 22:
                MigrateV22ToV23 migrateV22ToV23 = new MigrateV22ToV23();
                migrateV22ToV23.applyMigration(db, oldVersion);
            case 23:
                MigrateV23ToV24 migrateV23ToV24 = new MigrateV23ToV24();
                migrateV23ToV24.applyMigration(db, oldVersion);
            case 24:
                MigrateV24ToV25 migrateV24ToV25 = new MigrateV24ToV25();
                migrateV24ToV25.applyMigration(db, oldVersion);
            case 25:
                MigrateV25ToV26 migrateV25ToV26 = new MigrateV25ToV26();
                migrateV25ToV26.applyMigration(db, oldVersion);
            case 26:
                MigrateV26ToV27 migrateV26ToV27 = new MigrateV26ToV27();
                migrateV26ToV27.applyMigration(db, oldVersion);
            case 27:
                MigrateV27ToV28 migrateV27ToV28 = new MigrateV27ToV28();
                migrateV27ToV28.applyMigration(db, oldVersion);
            case 28:
                MigrateV28ToV29 migrateV28ToV29 = new MigrateV28ToV29();
                migrateV28ToV29.applyMigration(db, oldVersion);
            case 29:
                MigrateV29ToV30 migrateV29ToV30 = new MigrateV29ToV30();
                migrateV29ToV30.applyMigration(db, oldVersion);
            case 30:
                MigrateV30ToV31 migrateV30ToV31 = new MigrateV30ToV31();
                migrateV30ToV31.applyMigration(db, oldVersion);
            case 31:
                MigrateV31ToV32 migrateV31ToV32 = new MigrateV31ToV32();
                migrateV31ToV32.applyMigration(db, oldVersion);
            case 32:
                MigrateV32ToV33 migrateV32ToV33 = new MigrateV32ToV33();
                migrateV32ToV33.applyMigration(db, oldVersion);
            case 33:
                MigrateV33ToV34 migrateV33ToV34 = new MigrateV33ToV34();
                migrateV33ToV34.applyMigration(db, oldVersion);
            case 34:
                MigrateV34ToV35 migrateV34ToV35 = new MigrateV34ToV35();
                migrateV34ToV35.applyMigration(db, oldVersion);
            case 35:
                MigrateV35ToV36 migrateV35ToV36 = new MigrateV35ToV36();
                migrateV35ToV36.applyMigration(db, oldVersion);
            case 36:
                MigrateV36ToV37 migrateV36ToV37 = new MigrateV36ToV37();
                migrateV36ToV37.applyMigration(db, oldVersion);
            case 37:
                MigrateV37ToV38 migrateV37ToV38 = new MigrateV37ToV38();
                migrateV37ToV38.applyMigration(db, oldVersion);
            case 38:
                MigrateV38ToV39 migrateV38ToV39 = new MigrateV38ToV39();
                migrateV38ToV39.applyMigration(db, oldVersion);
            case 39:
                MigrateV39ToV40 migrateV39ToV40 = new MigrateV39ToV40();
                migrateV39ToV40.applyMigration(db, oldVersion);
            case 40:
                MigrateV40ToV41 migrateV40ToV41 = new MigrateV40ToV41();
                migrateV40ToV41.applyMigration(db, oldVersion);
            case 41:
                MigrateV41ToV42 migrateV41ToV42 = new MigrateV41ToV42();
                migrateV41ToV42.applyMigration(db, oldVersion);
            case 42:
                MigrateV42ToV43 migrateV42ToV43 = new MigrateV42ToV43();
                migrateV42ToV43.applyMigration(db, oldVersion);
            case 43:
                MigrateV43ToV44 migrateV43ToV44 = new MigrateV43ToV44();
                migrateV43ToV44.applyMigration(db, oldVersion);
            case 44:
                MigrateV44ToV45 migrateV44ToV45 = new MigrateV44ToV45();
                migrateV44ToV45.applyMigration(db, oldVersion);
            case 45:
                MigrateV45ToV46 migrateV45ToV46 = new MigrateV45ToV46();
                migrateV45ToV46.applyMigration(db, oldVersion);
            case 46:
                MigrateV46ToV47 migrateV46ToV47 = new MigrateV46ToV47();
                migrateV46ToV47.applyMigration(db, oldVersion);
            case 47:
                MigrateV47ToV48 migrateV47ToV48 = new MigrateV47ToV48();
                migrateV47ToV48.applyMigration(db, oldVersion);
            // Versions 48 and 49 enter at the same step, MigrateV49ToV50; a database at 48 goes
            // straight into it.
            case 48:
            case 49:
                MigrateV49ToV50 migrateV48ToV49 = new MigrateV49ToV50();
                migrateV48ToV49.applyMigration(db, oldVersion);
            // From 50 down to 61, each case starts its own single-version step. A database at 50
            // runs V50ToV51 first and never the shared 48–49 step.
            case 50:
                MigrateV50ToV51 migrateV50ToV51 = new MigrateV50ToV51();
                migrateV50ToV51.applyMigration(db, oldVersion);
            case 51:
                MigrateV51ToV52 migrateV51ToV52 = new MigrateV51ToV52();
                migrateV51ToV52.applyMigration(db, oldVersion);
            case 52:
                MigrateV52ToV53 migrateV52ToV53 = new MigrateV52ToV53();
                migrateV52ToV53.applyMigration(db, oldVersion);
            case 53:
                MigrateV53ToV54 migrateV53ToV54 = new MigrateV53ToV54();
                migrateV53ToV54.applyMigration(db, oldVersion);
            case 54:
                MigrateV54ToV55 migrateV54ToV55 = new MigrateV54ToV55();
                migrateV54ToV55.applyMigration(db, oldVersion);
            case 55:
                MigrateV55ToV56 migrateV55ToV56 = new MigrateV55ToV56();
                migrateV55ToV56.applyMigration(db, oldVersion);
            case 56:
                MigrateV56ToV57 migrateV56ToV57 = new MigrateV56ToV57();
                migrateV56ToV57.applyMigration(db, oldVersion);
            case 57:
                MigrateV57ToV58 migrateV57ToV58 = new MigrateV57ToV58();
                migrateV57ToV58.applyMigration(db, oldVersion);
            case 58:
                MigrateV58ToV59 migrateV58ToV59 = new MigrateV58ToV59();
                migrateV58ToV59.applyMigration(db, oldVersion);
            case 59:
                MigrateV59ToV60 migrateV59ToV60 = new MigrateV59ToV60();
                migrateV59ToV60.applyMigration(db, oldVersion);
            case 60:
                MigrateV60ToV61 migrateV60ToV61 = new MigrateV60ToV61();
                migrateV60ToV61.applyMigration(db, oldVersion);
            case 61:
                MigrateV61ToV62 migrateV61ToV62 = new MigrateV61ToV62();
                migrateV61ToV62.applyMigration(db, oldVersion);
            // Nine versions, 62 through 70, all enter at MigrateV70ToV71; no step in this switch
            // is specific to any of 62 to 69.
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                MigrateV70ToV71 migrateV63ToV71 = new MigrateV70ToV71();
                migrateV63ToV71.applyMigration(db, oldVersion);
            // From 71 on, the shared 62–70 step is skipped; a database at 62 and one at 70 take
            // the same path from here.
            case 71:
                MigrateV71ToV72 migrateV71ToV72 = new MigrateV71ToV72();
                migrateV71ToV72.applyMigration(db, oldVersion);
            case 72:
                MigrateV72ToV73 migrateV72ToV73 = new MigrateV72ToV73();
                migrateV72ToV73.applyMigration(db, oldVersion);
            case 73:
                MigrateV73ToV74 migrateV73ToV74 = new MigrateV73ToV74();
                migrateV73ToV74.applyMigration(db, oldVersion);
            case 74:
                MigrateV74ToV75 migrateV74ToV75 = new MigrateV74ToV75();
                migrateV74ToV75.applyMigration(db, oldVersion);
            case 75:
                MigrateV75ToV76 migrateV75ToV76 = new MigrateV75ToV76();
                migrateV75ToV76.applyMigration(db, oldVersion);
            case 76:
                MigrateV76toV77 migrateV76toV77 = new MigrateV76toV77();
                migrateV76toV77.applyMigration(db, oldVersion);
            case 77:
                MigrateV77toV78 migrateV77toV78 = new MigrateV77toV78();
                migrateV77toV78.applyMigration(db, oldVersion);
            case 78:
                MigrateV78toV79 migrateV78toV79 = new MigrateV78toV79();
                migrateV78toV79.applyMigration(db, oldVersion);
            case 79:
                MigrateV79ToV80 migrateV79_v80 = new MigrateV79ToV80();
                migrateV79_v80.applyMigration(db, oldVersion);
            // The switch reaches each step at most once per call, and the plain CREATE TABLE
            // statements inside MigrateV80ToV81 rely on that.
            case 80:
                MigrateV80ToV81 migrateV80ToV81 = new MigrateV80ToV81();
                migrateV80ToV81.applyMigration(db, oldVersion);
            // MigrateV81ToV82 rebuilds AREA by copying from the renamed old table, and that copy
            // reads HAS_READ. AREA must therefore still have that column when this step runs.
            // Afterwards every copied row has NEEDS_SYNC set to 1, whatever its old HAS_READ value
            // was.
            case 81:
                MigrateV81ToV82 migrateV81ToV82 = new MigrateV81ToV82();
                migrateV81ToV82.applyMigration(db, oldVersion);
            // Whatever runs from here on sees AREA as the step above left it, with every copied
            // row marked as needing sync.
            case 82:
                MigrateV82ToV83 migrateV82ToV83 = new MigrateV82ToV83();
                migrateV82ToV83.applyMigration(db, oldVersion);
            case 83:
                MigrateV83ToV84 migrateV83ToV84 = new MigrateV83ToV84();
                migrateV83ToV84.applyMigration(db, oldVersion);
            case 84:
                MigrateV84ToV85 migrateV84ToV85 = new MigrateV84ToV85();
                migrateV84ToV85.applyMigration(db, oldVersion);
            case 85:
                MigrateV85ToV86 migrateV85ToV86 = new MigrateV85ToV86();
                migrateV85ToV86.applyMigration(db, oldVersion);
            case 86:
                MigrateV86ToV87 migrateV86ToV87 = new MigrateV86ToV87();
                migrateV86ToV87.applyMigration(db, oldVersion);
            case 87:
                MigrateV87ToV88 migrateV87ToV88 = new MigrateV87ToV88();
                migrateV87ToV88.applyMigration(db, oldVersion);
            case 88:
                MigrateV88ToV89 migrateV88ToV89 = new MigrateV88ToV89();
                migrateV88ToV89.applyMigration(db, oldVersion);
            case 89:
                MigrateV89ToV90 migrateV89ToV90 = new MigrateV89ToV90();
                migrateV89ToV90.applyMigration(db, oldVersion);
            case 90:
                MigrateV90ToV91 migrateV90ToV91 = new MigrateV90ToV91();
                migrateV90ToV91.applyMigration(db, oldVersion);
            case 91:
                MigrateV91ToV92 migrateV91ToV92 = new MigrateV91ToV92();
                migrateV91ToV92.applyMigration(db, oldVersion);
            case 92:
                MigrateV92ToV93 migrateV92ToV93 = new MigrateV92ToV93();
                migrateV92ToV93.applyMigration(db, oldVersion);
            case 93:
                MigrateV93ToV94 migrateV93ToV94 = new MigrateV93ToV94();
                migrateV93ToV94.applyMigration(db, oldVersion);
            case 94:
                MigrateV94ToV95 migrateV94ToV95 = new MigrateV94ToV95();
                migrateV94ToV95.applyMigration(db, oldVersion);
            case 95:
                MigrateV95ToV96 migrateV95ToV96 = new MigrateV95ToV96();
                migrateV95ToV96.applyMigration(db, oldVersion);
            case 96:
                MigrateV96ToV97 migrateV96ToV97 = new MigrateV96ToV97();
                migrateV96ToV97.applyMigration(db, oldVersion);
            case 97:
                MigrateV97ToV98 migrateV97ToV98 = new MigrateV97ToV98();
                migrateV97ToV98.applyMigration(db, oldVersion);
            case 98:
                MigrateV98ToV99 migrateV98ToV99 = new MigrateV98ToV99();
                migrateV98ToV99.applyMigration(db, oldVersion);
            case 99:
                MigrateV99ToV100 migrateV99ToV100 = new MigrateV99ToV100();
                migrateV99ToV100.applyMigration(db, oldVersion);
            // Case labels are stored schema versions, not step counts. Going from 100 to 139 takes
            // 38 steps, because 135 and 136 share one.
            case 100:
                MigrateV100ToV101 migrateV100ToV101 = new MigrateV100ToV101();
                migrateV100ToV101.applyMigration(db, oldVersion);
            case 101:
                MigrateV101ToV102 migrateV101ToV102 = new MigrateV101ToV102();
                migrateV101ToV102.applyMigration(db, oldVersion);
            case 102:
                MigrateV102ToV103 migrateV102ToV103 = new MigrateV102ToV103();
                migrateV102ToV103.applyMigration(db, oldVersion);
            case 103:
                MigrateV103ToV104 migrateV103ToV104 = new MigrateV103ToV104();
                migrateV103ToV104.applyMigration(db, oldVersion);
            case 104:
                MigrateV104ToV105 migrateV104ToV105 = new MigrateV104ToV105();
                migrateV104ToV105.applyMigration(db, oldVersion);
            case 105:
                MigrateV105ToV106 migrateV105ToV106 = new MigrateV105ToV106();
                migrateV105ToV106.applyMigration(db, oldVersion);
            case 106:
                MigrateV106ToV107 migrateV106ToV107 = new MigrateV106ToV107();
                migrateV106ToV107.applyMigration(db, oldVersion);
            case 107:
                MigrateV107ToV108 migrateV107ToV108 = new MigrateV107ToV108();
                migrateV107ToV108.applyMigration(db, oldVersion);
            case 108:
                MigrateV108ToV109 migrateV108ToV109 = new MigrateV108ToV109();
                migrateV108ToV109.applyMigration(db, oldVersion);
            case 109:
                MigrateV109ToV110 migrateV109ToV110 = new MigrateV109ToV110();
                migrateV109ToV110.applyMigration(db, oldVersion);
            case 110:
                MigrateV110ToV111 migrateV110ToV111 = new MigrateV110ToV111();
                migrateV110ToV111.applyMigration(db, oldVersion);
            case 111:
                MigrateV111ToV112 migrateV111ToV112 = new MigrateV111ToV112();
                migrateV111ToV112.applyMigration(db, oldVersion);
            case 112:
                MigrateV112ToV113 migrateV112ToV113 = new MigrateV112ToV113();
                migrateV112ToV113.applyMigration(db, oldVersion);
            case 113:
                MigrateV113ToV114 migrateV113ToV114 = new MigrateV113ToV114();
                migrateV113ToV114.applyMigration(db, oldVersion);
            case 114:
                MigrateV114ToV115 migrateV114ToV115 = new MigrateV114ToV115();
                migrateV114ToV115.applyMigration(db, oldVersion);
            case 115:
                MigrateV115ToV116 migrateV115ToV116 = new MigrateV115ToV116();
                migrateV115ToV116.applyMigration(db, oldVersion);
            case 116:
                MigrateV116ToV117 migrateV116ToV117 = new MigrateV116ToV117();
                migrateV116ToV117.applyMigration(db, oldVersion);
            case 117:
                MigrateV117ToV118 migrateV117ToV118 = new MigrateV117ToV118();
                migrateV117ToV118.applyMigration(db, oldVersion);
            case 118:
                MigrateV118ToV119 migrateV118ToV119 = new MigrateV118ToV119();
                migrateV118ToV119.applyMigration(db, oldVersion);
            case 119:
                MigrateV119ToV120 migrateV119ToV120 = new MigrateV119ToV120();
                migrateV119ToV120.applyMigration(db, oldVersion);
            case 120:
                MigrateV120ToV121 migrateV120ToV121 = new MigrateV120ToV121();
                migrateV120ToV121.applyMigration(db, oldVersion);
            case 121:
                MigrateV121ToV122 migrateV121ToV122 = new MigrateV121ToV122();
                migrateV121ToV122.applyMigration(db, oldVersion);
            case 122:
                MigrateV122ToV123 migrateV122ToV123 = new MigrateV122ToV123();
                migrateV122ToV123.applyMigration(db, oldVersion);
            case 123:
                MigrateV123ToV124 migrateV123ToV124 = new MigrateV123ToV124();
                migrateV123ToV124.applyMigration(db, oldVersion);
            case 124:
                MigrateV124ToV125 migrateV124ToV125 = new MigrateV124ToV125();
                migrateV124ToV125.applyMigration(db, oldVersion);
            case 125:
                MigrateV125ToV126 migrateV125ToV126 = new MigrateV125ToV126();
                migrateV125ToV126.applyMigration(db, oldVersion);
            case 126:
                MigrateV126ToV127 migrateV126ToV127 = new MigrateV126ToV127();
                migrateV126ToV127.applyMigration(db, oldVersion);
            case 127:
                MigrateV127ToV128 migrateV127ToV128 = new MigrateV127ToV128();
                migrateV127ToV128.applyMigration(db, oldVersion);
            case 128:
                MigrateV128ToV129 migrateV128ToV129 = new MigrateV128ToV129();
                migrateV128ToV129.applyMigration(db, oldVersion);
            case 129:
                MigrateV129ToV130 migrateV129ToV130 = new MigrateV129ToV130();
                migrateV129ToV130.applyMigration(db, oldVersion);
            // Example: oldVersion 130 enters here and runs 8 steps: 130→131, 131→132, 132→133,
            // 133→134, 134→135, then the shared 135→137 step, 137→138 and 138→139.
            case 130:
                MigrateV130ToV131 migrateV130ToV131 = new MigrateV130ToV131();
                migrateV130ToV131.applyMigration(db, oldVersion);
            case 131:
                MigrateV131ToV132 migrateV131ToV132 = new MigrateV131ToV132();
                migrateV131ToV132.applyMigration(db, oldVersion);
            case 132:
                MigrateV132ToV133 migrateV132ToV133 = new MigrateV132ToV133();
                migrateV132ToV133.applyMigration(db, oldVersion);
            case 133:
                MigrateV133ToV134 migrateV133ToV134 = new MigrateV133ToV134();
                migrateV133ToV134.applyMigration(db, oldVersion);
            case 134:
                MigrateV134ToV135 migrateV134ToV135 = new MigrateV134ToV135();
                migrateV134ToV135.applyMigration(db, oldVersion);
            // Versions 135 and 136 share MigrateV135ToV137, which is built with the account id and
            // the upper-cased MAC. Through fall-through it runs for every starting version from 4
            // to 136, so all those upgrades hand it whatever values the constructor received, null
            // included.
            case 135:
            case 136:
                MigrateV135ToV137 migrateV135ToV137 = new MigrateV135ToV137(accountId, macAddress);
                migrateV135ToV137.applyMigration(db, oldVersion);
            // A database at 137 skips the shared 135–136 step and starts at V137ToV138.
            case 137:
                MigrateV137ToV138 migrateV137ToV138 = new MigrateV137ToV138();
                migrateV137ToV138.applyMigration(db, oldVersion);
            case 138:
                MigrateV138ToV139 migrateV138ToV139 = new MigrateV138ToV139();
                migrateV138ToV139.applyMigration(db, oldVersion);
                // The break keeps a completed chain from falling into default, so a successful
                // upgrade never writes the "not handled" log line. A case added after this break
                // would be reached only when oldVersion matches it exactly, never by falling
                // through from older versions.
                break;
            // Reached for versions below 4 and for 139 or above. Only a log line is written here;
            // no step runs and the schema is left as it is.
            default:
                LutLog.i(LOGGER_TAG, oldVersion + " is not handled!");
        }
    }
}
