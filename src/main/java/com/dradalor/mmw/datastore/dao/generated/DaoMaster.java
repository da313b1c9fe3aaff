/*
 * Sets up the greenDAO database layer for the app's entity tables and hands out sessions for
 * working with them. createAllTables and dropAllTables run each entity DAO's static createTable or
 * dropTable in turn, and the constructor registers the same DAO classes so their configurations
 * are ready for DaoSession. OpenHelper ties table creation to SQLite's open-helper lifecycle using
 * SCHEMA_VERSION, and DevOpenHelper answers any version change by dropping and rebuilding every
 * table. The usual order is to open a Database through a helper, wrap it in a DaoMaster, then call
 * newSession; newDevSession does all three at once.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the open Database and one DAO configuration per registered entity class in the inherited
 * daoConfigMap, which every session it creates shares.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Compared with the version stored in the database file when a helper opens it: a stored 138
     * against this 139 makes the helper call onUpgrade(db, 138, 139), and a file with no tables
     * yet gets onCreate. Adding or changing an entity table therefore needs this number raised, or
     * existing installs keep the old schema.
     */
    public static final int SCHEMA_VERSION = 139;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO builds and runs its own CREATE TABLE statement, adding IF NOT EXISTS when
        // ifNotExists is true; with false, a table that is already there makes the statement fail.
        // A new entity needs a line here, a matching line in dropAllTables and a registerDaoClass
        // call in the constructor.
        AffectedResourceDao.createTable(db, ifNotExists);
        AffectedZoneDao.createTable(db, ifNotExists);
        AliasDao.createTable(db, ifNotExists);
        AreaDao.createTable(db, ifNotExists);
        AreaSceneDao.createTable(db, ifNotExists);
        AreaSceneAssignmentDao.createTable(db, ifNotExists);
        AudioAssignmentDao.createTable(db, ifNotExists);
        AudioAssignmentToSpeakersDao.createTable(db, ifNotExists);
        AudioFavoriteDao.createTable(db, ifNotExists);
        AutomaticProgrammingServiceDao.createTable(db, ifNotExists);
        AvailableControlTypeDao.createTable(db, ifNotExists);
        BridgeSystemDao.createTable(db, ifNotExists);
        BrokerUrlEntityDao.createTable(db, ifNotExists);
        ButtonDao.createTable(db, ifNotExists);
        ButtonGroupDao.createTable(db, ifNotExists);
        CCOLevelAssignmentDao.createTable(db, ifNotExists);
        CameraGroupDao.createTable(db, ifNotExists);
        CertificateEntityDao.createTable(db, ifNotExists);
        ClientTopicEntityDao.createTable(db, ifNotExists);
        CloudThermostatCredentialEntityDao.createTable(db, ifNotExists);
        CloudThermostatEntityDao.createTable(db, ifNotExists);
        ContractorInfoDao.createTable(db, ifNotExists);
        ControlStationDao.createTable(db, ifNotExists);
        DayLightSavingInfoDao.createTable(db, ifNotExists);
        DetectionGroupDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DimmedLevelAssignmentDao.createTable(db, ifNotExists);
        DimmedPropertiesDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        FacadeDao.createTable(db, ifNotExists);
        FanSpeedAssignmentDao.createTable(db, ifNotExists);
        FanSpeedPropertiesDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        JoinZoneWithDeviceDao.createTable(db, ifNotExists);
        JoinerParametersDao.createTable(db, ifNotExists);
        LedDao.createTable(db, ifNotExists);
        LinkDao.createTable(db, ifNotExists);
        LinkNodeDao.createTable(db, ifNotExists);
        LutGeofenceDao.createTable(db, ifNotExists);
        MQTTCredentialEntityDao.createTable(db, ifNotExists);
        NLODao.createTable(db, ifNotExists);
        NestServiceDao.createTable(db, ifNotExists);
        NetworkInterfaceDao.createTable(db, ifNotExists);
        OccupancyGroupDao.createTable(db, ifNotExists);
        OccupancySensorDao.createTable(db, ifNotExists);
        PairingDao.createTable(db, ifNotExists);
        PairingDetailDao.createTable(db, ifNotExists);
        PegasusCredentialDao.createTable(db, ifNotExists);
        PegasusLinkPropertiesDao.createTable(db, ifNotExists);
        PegasusPropertiesDao.createTable(db, ifNotExists);
        PhaseSettingDao.createTable(db, ifNotExists);
        PresetDao.createTable(db, ifNotExists);
        PresetAssignmentDao.createTable(db, ifNotExists);
        ProgrammingModelDao.createTable(db, ifNotExists);
        ProgrammingModelPresetAssociationDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ReceptacleLevelAssignmentDao.createTable(db, ifNotExists);
        ResourceGroupDao.createTable(db, ifNotExists);
        RfLinkPropertiesDao.createTable(db, ifNotExists);
        RingServiceDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        ServerDao.createTable(db, ifNotExists);
        ShadeLevelAssignmentDao.createTable(db, ifNotExists);
        ShadeLevelWithTiltAssignmentDao.createTable(db, ifNotExists);
        ShadePropertiesDao.createTable(db, ifNotExists);
        ShadeWithTiltPropertiesDao.createTable(db, ifNotExists);
        SonosServiceDao.createTable(db, ifNotExists);
        SpeakerDao.createTable(db, ifNotExists);
        SpectrumPropertiesDao.createTable(db, ifNotExists);
        SpectrumTuningLevelAssignmentDao.createTable(db, ifNotExists);
        SupportedAwayModeDao.createTable(db, ifNotExists);
        SupportedFanModeDao.createTable(db, ifNotExists);
        SupportedOperatingModeDao.createTable(db, ifNotExists);
        SwitchedLevelAssignmentDao.createTable(db, ifNotExists);
        SwitchedPropertiesDao.createTable(db, ifNotExists);
        SystemActionDao.createTable(db, ifNotExists);
        SystemAwayDao.createTable(db, ifNotExists);
        SystemMetadataEntityDao.createTable(db, ifNotExists);
        TLSCredentialEntityDao.createTable(db, ifNotExists);
        TiltAssignmentDao.createTable(db, ifNotExists);
        TimeDao.createTable(db, ifNotExists);
        TimeClockDao.createTable(db, ifNotExists);
        TipDao.createTable(db, ifNotExists);
        TriggerDao.createTable(db, ifNotExists);
        TuningSettingDao.createTable(db, ifNotExists);
        UpdateRecordDao.createTable(db, ifNotExists);
        UserPreferenceEntityDao.createTable(db, ifNotExists);
        VirtualButtonDao.createTable(db, ifNotExists);
        VoiceAssistantConfigDao.createTable(db, ifNotExists);
        VoiceAssistantServiceDao.createTable(db, ifNotExists);
        WarmDimAssignmentDao.createTable(db, ifNotExists);
        WhiteTunePropertiesDao.createTable(db, ifNotExists);
        WhiteTuningLevelAssignmentDao.createTable(db, ifNotExists);
        ZoneDao.createTable(db, ifNotExists);
        ZoneSceneDao.createTable(db, ifNotExists);
        // The date tables come after the alphabetical run; position in this list does not change
        // which tables get created, as long as all three lists name the same DAOs.
        LutDateDao.createTable(db, ifNotExists);
        NonRecurringExceptionDateDao.createTable(db, ifNotExists);
        NonRecurringExecutionDateDao.createTable(db, ifNotExists);
        RecurringExceptionDateDao.createTable(db, ifNotExists);
        RecurringExecutionDateDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Runs DROP TABLE for each entity table, with IF EXISTS when ifExists is true, so a caller
        // passing true can run it on a database where some tables were never made. All rows in
        // these tables are lost.
        AffectedResourceDao.dropTable(db, ifExists);
        AffectedZoneDao.dropTable(db, ifExists);
        AliasDao.dropTable(db, ifExists);
        AreaDao.dropTable(db, ifExists);
        AreaSceneDao.dropTable(db, ifExists);
        AreaSceneAssignmentDao.dropTable(db, ifExists);
        AudioAssignmentDao.dropTable(db, ifExists);
        AudioAssignmentToSpeakersDao.dropTable(db, ifExists);
        AudioFavoriteDao.dropTable(db, ifExists);
        AutomaticProgrammingServiceDao.dropTable(db, ifExists);
        AvailableControlTypeDao.dropTable(db, ifExists);
        BridgeSystemDao.dropTable(db, ifExists);
        BrokerUrlEntityDao.dropTable(db, ifExists);
        ButtonDao.dropTable(db, ifExists);
        ButtonGroupDao.dropTable(db, ifExists);
        CCOLevelAssignmentDao.dropTable(db, ifExists);
        CameraGroupDao.dropTable(db, ifExists);
        CertificateEntityDao.dropTable(db, ifExists);
        ClientTopicEntityDao.dropTable(db, ifExists);
        CloudThermostatCredentialEntityDao.dropTable(db, ifExists);
        CloudThermostatEntityDao.dropTable(db, ifExists);
        ContractorInfoDao.dropTable(db, ifExists);
        ControlStationDao.dropTable(db, ifExists);
        DayLightSavingInfoDao.dropTable(db, ifExists);
        DetectionGroupDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DimmedLevelAssignmentDao.dropTable(db, ifExists);
        DimmedPropertiesDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        FacadeDao.dropTable(db, ifExists);
        FanSpeedAssignmentDao.dropTable(db, ifExists);
        FanSpeedPropertiesDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        JoinZoneWithDeviceDao.dropTable(db, ifExists);
        JoinerParametersDao.dropTable(db, ifExists);
        LedDao.dropTable(db, ifExists);
        LinkDao.dropTable(db, ifExists);
        LinkNodeDao.dropTable(db, ifExists);
        LutGeofenceDao.dropTable(db, ifExists);
        MQTTCredentialEntityDao.dropTable(db, ifExists);
        NLODao.dropTable(db, ifExists);
        NestServiceDao.dropTable(db, ifExists);
        NetworkInterfaceDao.dropTable(db, ifExists);
        OccupancyGroupDao.dropTable(db, ifExists);
        OccupancySensorDao.dropTable(db, ifExists);
        PairingDao.dropTable(db, ifExists);
        PairingDetailDao.dropTable(db, ifExists);
        PegasusCredentialDao.dropTable(db, ifExists);
        PegasusLinkPropertiesDao.dropTable(db, ifExists);
        PegasusPropertiesDao.dropTable(db, ifExists);
        PhaseSettingDao.dropTable(db, ifExists);
        PresetDao.dropTable(db, ifExists);
        PresetAssignmentDao.dropTable(db, ifExists);
        ProgrammingModelDao.dropTable(db, ifExists);
        ProgrammingModelPresetAssociationDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ReceptacleLevelAssignmentDao.dropTable(db, ifExists);
        ResourceGroupDao.dropTable(db, ifExists);
        RfLinkPropertiesDao.dropTable(db, ifExists);
        RingServiceDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        ServerDao.dropTable(db, ifExists);
        ShadeLevelAssignmentDao.dropTable(db, ifExists);
        ShadeLevelWithTiltAssignmentDao.dropTable(db, ifExists);
        ShadePropertiesDao.dropTable(db, ifExists);
        ShadeWithTiltPropertiesDao.dropTable(db, ifExists);
        SonosServiceDao.dropTable(db, ifExists);
        SpeakerDao.dropTable(db, ifExists);
        SpectrumPropertiesDao.dropTable(db, ifExists);
        SpectrumTuningLevelAssignmentDao.dropTable(db, ifExists);
        SupportedAwayModeDao.dropTable(db, ifExists);
        SupportedFanModeDao.dropTable(db, ifExists);
        SupportedOperatingModeDao.dropTable(db, ifExists);
        SwitchedLevelAssignmentDao.dropTable(db, ifExists);
        SwitchedPropertiesDao.dropTable(db, ifExists);
        SystemActionDao.dropTable(db, ifExists);
        SystemAwayDao.dropTable(db, ifExists);
        SystemMetadataEntityDao.dropTable(db, ifExists);
        TLSCredentialEntityDao.dropTable(db, ifExists);
        TiltAssignmentDao.dropTable(db, ifExists);
        TimeDao.dropTable(db, ifExists);
        TimeClockDao.dropTable(db, ifExists);
        TipDao.dropTable(db, ifExists);
        TriggerDao.dropTable(db, ifExists);
        TuningSettingDao.dropTable(db, ifExists);
        UpdateRecordDao.dropTable(db, ifExists);
        UserPreferenceEntityDao.dropTable(db, ifExists);
        VirtualButtonDao.dropTable(db, ifExists);
        VoiceAssistantConfigDao.dropTable(db, ifExists);
        VoiceAssistantServiceDao.dropTable(db, ifExists);
        WarmDimAssignmentDao.dropTable(db, ifExists);
        WhiteTunePropertiesDao.dropTable(db, ifExists);
        WhiteTuningLevelAssignmentDao.dropTable(db, ifExists);
        ZoneDao.dropTable(db, ifExists);
        ZoneSceneDao.dropTable(db, ifExists);
        LutDateDao.dropTable(db, ifExists);
        NonRecurringExceptionDateDao.dropTable(db, ifExists);
        NonRecurringExecutionDateDao.dropTable(db, ifExists);
        RecurringExceptionDateDao.dropTable(db, ifExists);
        RecurringExecutionDateDao.dropTable(db, ifExists);
    }
    
    /**
     * Base open helper fixed to SCHEMA_VERSION; it handles only first-time creation and leaves
     * upgrade handling to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Opens the named database file with the default cursor factory; the file is opened or
         * created only when a readable or writable database is first requested.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument constructor, but queries return cursors from the given factory.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Called only when the database has no schema version yet, so no tables exist and creating
         * them without IF NOT EXISTS does not fail.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Builds a helper whose upgrade step discards all stored data; the name is the database
         * file name.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Any version difference, up or down from the stored one, leads here, so every entity row
         * is deleted rather than migrated.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so tables that are missing in the old schema do not stop the drop
            // partway.
            dropAllTables(db, true);
            // Rebuilds the current schema on the now empty database, reusing the create path from
            // OpenHelper.
            onCreate(db);
        }
    }

    /**
     * Opens the named database for writing through DevOpenHelper, so a version change wipes its
     * data, then returns a session with the default session-wide identity scope. Each call creates
     * a new helper and DaoMaster.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Getting the writable database is the step that triggers onCreate or onUpgrade when they
        // are needed.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Accepts a raw Android SQLiteDatabase by wrapping it in greenDAO's StandardDatabase, then
     * runs the normal registration.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * The superclass stores db and the schema version; each registerDaoClass call then adds a
     * configuration for one DAO class (table name, columns, key) to daoConfigMap, and a DAO left
     * out here cannot be obtained from the sessions made by newSession.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);

        registerDaoClass(AffectedResourceDao.class);
        registerDaoClass(AffectedZoneDao.class);
        registerDaoClass(AliasDao.class);
        registerDaoClass(AreaDao.class);
        registerDaoClass(AreaSceneDao.class);
        registerDaoClass(AreaSceneAssignmentDao.class);
        registerDaoClass(AudioAssignmentDao.class);
        registerDaoClass(AudioAssignmentToSpeakersDao.class);
        registerDaoClass(AudioFavoriteDao.class);
        registerDaoClass(AutomaticProgrammingServiceDao.class);
        registerDaoClass(AvailableControlTypeDao.class);
        registerDaoClass(BridgeSystemDao.class);
        registerDaoClass(BrokerUrlEntityDao.class);
        registerDaoClass(ButtonDao.class);
        registerDaoClass(ButtonGroupDao.class);
        registerDaoClass(CCOLevelAssignmentDao.class);
        registerDaoClass(CameraGroupDao.class);
        registerDaoClass(CertificateEntityDao.class);
        registerDaoClass(ClientTopicEntityDao.class);
        registerDaoClass(CloudThermostatCredentialEntityDao.class);
        registerDaoClass(CloudThermostatEntityDao.class);
        registerDaoClass(ContractorInfoDao.class);
        registerDaoClass(ControlStationDao.class);
        registerDaoClass(DayLightSavingInfoDao.class);
        registerDaoClass(DetectionGroupDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DimmedLevelAssignmentDao.class);
        registerDaoClass(DimmedPropertiesDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(FacadeDao.class);
        registerDaoClass(FanSpeedAssignmentDao.class);
        registerDaoClass(FanSpeedPropertiesDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(JoinZoneWithDeviceDao.class);
        registerDaoClass(JoinerParametersDao.class);
        registerDaoClass(LedDao.class);
        registerDaoClass(LinkDao.class);
        registerDaoClass(LinkNodeDao.class);
        registerDaoClass(LutGeofenceDao.class);
        registerDaoClass(MQTTCredentialEntityDao.class);
        registerDaoClass(NLODao.class);
        registerDaoClass(NestServiceDao.class);
        registerDaoClass(NetworkInterfaceDao.class);
        registerDaoClass(OccupancyGroupDao.class);
        registerDaoClass(OccupancySensorDao.class);
        registerDaoClass(PairingDao.class);
        registerDaoClass(PairingDetailDao.class);
        registerDaoClass(PegasusCredentialDao.class);
        registerDaoClass(PegasusLinkPropertiesDao.class);
        registerDaoClass(PegasusPropertiesDao.class);
        registerDaoClass(PhaseSettingDao.class);
        registerDaoClass(PresetDao.class);
        registerDaoClass(PresetAssignmentDao.class);
        registerDaoClass(ProgrammingModelDao.class);
        registerDaoClass(ProgrammingModelPresetAssociationDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ReceptacleLevelAssignmentDao.class);
        registerDaoClass(ResourceGroupDao.class);
        registerDaoClass(RfLinkPropertiesDao.class);
        registerDaoClass(RingServiceDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(ServerDao.class);
        registerDaoClass(ShadeLevelAssignmentDao.class);
        registerDaoClass(ShadeLevelWithTiltAssignmentDao.class);
        registerDaoClass(ShadePropertiesDao.class);
        registerDaoClass(ShadeWithTiltPropertiesDao.class);
        registerDaoClass(SonosServiceDao.class);
        registerDaoClass(SpeakerDao.class);
        registerDaoClass(SpectrumPropertiesDao.class);
        registerDaoClass(SpectrumTuningLevelAssignmentDao.class);
        registerDaoClass(SupportedAwayModeDao.class);
        registerDaoClass(SupportedFanModeDao.class);
        registerDaoClass(SupportedOperatingModeDao.class);
        registerDaoClass(SwitchedLevelAssignmentDao.class);
        registerDaoClass(SwitchedPropertiesDao.class);
        registerDaoClass(SystemActionDao.class);
        registerDaoClass(SystemAwayDao.class);
        registerDaoClass(SystemMetadataEntityDao.class);
        registerDaoClass(TLSCredentialEntityDao.class);
        registerDaoClass(TiltAssignmentDao.class);
        registerDaoClass(TimeDao.class);
        registerDaoClass(TimeClockDao.class);
        registerDaoClass(TipDao.class);
        registerDaoClass(TriggerDao.class);
        registerDaoClass(TuningSettingDao.class);
        registerDaoClass(UpdateRecordDao.class);
        registerDaoClass(UserPreferenceEntityDao.class);
        registerDaoClass(VirtualButtonDao.class);
        registerDaoClass(VoiceAssistantConfigDao.class);
        registerDaoClass(VoiceAssistantServiceDao.class);
        registerDaoClass(WarmDimAssignmentDao.class);
        registerDaoClass(WhiteTunePropertiesDao.class);
        registerDaoClass(WhiteTuningLevelAssignmentDao.class);
        registerDaoClass(ZoneDao.class);
        registerDaoClass(ZoneSceneDao.class);
        registerDaoClass(LutDateDao.class);
        registerDaoClass(NonRecurringExceptionDateDao.class);
        registerDaoClass(NonRecurringExecutionDateDao.class);
        registerDaoClass(RecurringExceptionDateDao.class);
        registerDaoClass(RecurringExecutionDateDao.class);
    }

    /**
     * Uses the session identity scope, so within one session loading the same key twice returns
     * the same cached entity object instead of a new copy.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to get a fresh
     * object on every load instead of the cached one.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
