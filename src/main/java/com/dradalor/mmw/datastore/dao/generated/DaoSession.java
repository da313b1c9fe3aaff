/*
 * Builds one database session that owns a data-access object (DAO) for each of 100 entity types
 * and hands them out through getters. The constructor takes prepared configurations keyed by DAO
 * class and clones each one. It gives every clone an identity scope of the requested type, builds
 * the DAO on that clone with this session as owner, and registers the DAO with the base session
 * under its entity class. The config fields and DAO fields are the shared state: each DAO reads
 * its cache from its config, and clear() empties those same caches. All wiring happens in the
 * constructor, and because every field is final the set of DAOs cannot change afterwards.
 */
package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.datastore.dao.model.LutDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExceptionDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExecutionDate;
import com.dradalor.mmw.datastore.dao.model.RecurringExceptionDate;
import com.dradalor.mmw.datastore.dao.model.RecurringExecutionDate;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field holds this session's clone of the config passed in for one DAO class,
     * and that clone carries the identity scope its DAO caches entities in. The session keeps the
     * configs, not only the DAOs, because clear() resets the caches through them. There are 100
     * such fields, one for each DAO field below and in the same order.
     */
    private final DaoConfig affectedResourceDaoConfig;
    private final DaoConfig affectedZoneDaoConfig;
    private final DaoConfig aliasDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig areaSceneDaoConfig;
    private final DaoConfig areaSceneAssignmentDaoConfig;
    private final DaoConfig audioAssignmentDaoConfig;
    private final DaoConfig audioAssignmentToSpeakersDaoConfig;
    private final DaoConfig audioFavoriteDaoConfig;
    private final DaoConfig automaticProgrammingServiceDaoConfig;
    private final DaoConfig availableControlTypeDaoConfig;
    private final DaoConfig bridgeSystemDaoConfig;
    private final DaoConfig brokerUrlEntityDaoConfig;
    private final DaoConfig buttonDaoConfig;
    private final DaoConfig buttonGroupDaoConfig;
    /**
     * Field names lower only the first letter of the entity name, so CCOLevelAssignment gives
     * cCOLevelAssignmentDaoConfig and cCOLevelAssignmentDao, while the getter keeps the entity
     * name as is, getCCOLevelAssignmentDao. Renaming an entity means changing its name under this
     * same rule in every block of this class.
     */
    private final DaoConfig cCOLevelAssignmentDaoConfig;
    private final DaoConfig cameraGroupDaoConfig;
    private final DaoConfig certificateEntityDaoConfig;
    private final DaoConfig clientTopicEntityDaoConfig;
    private final DaoConfig cloudThermostatCredentialEntityDaoConfig;
    private final DaoConfig cloudThermostatEntityDaoConfig;
    private final DaoConfig contractorInfoDaoConfig;
    private final DaoConfig controlStationDaoConfig;
    private final DaoConfig dayLightSavingInfoDaoConfig;
    private final DaoConfig detectionGroupDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig dimmedLevelAssignmentDaoConfig;
    private final DaoConfig dimmedPropertiesDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig facadeDaoConfig;
    private final DaoConfig fanSpeedAssignmentDaoConfig;
    private final DaoConfig fanSpeedPropertiesDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig joinZoneWithDeviceDaoConfig;
    private final DaoConfig joinerParametersDaoConfig;
    private final DaoConfig ledDaoConfig;
    private final DaoConfig linkDaoConfig;
    private final DaoConfig linkNodeDaoConfig;
    private final DaoConfig lutGeofenceDaoConfig;
    private final DaoConfig mQTTCredentialEntityDaoConfig;
    private final DaoConfig nLODaoConfig;
    private final DaoConfig nestServiceDaoConfig;
    private final DaoConfig networkInterfaceDaoConfig;
    private final DaoConfig occupancyGroupDaoConfig;
    private final DaoConfig occupancySensorDaoConfig;
    private final DaoConfig pairingDaoConfig;
    private final DaoConfig pairingDetailDaoConfig;
    private final DaoConfig pegasusCredentialDaoConfig;
    private final DaoConfig pegasusLinkPropertiesDaoConfig;
    private final DaoConfig pegasusPropertiesDaoConfig;
    private final DaoConfig phaseSettingDaoConfig;
    private final DaoConfig presetDaoConfig;
    private final DaoConfig presetAssignmentDaoConfig;
    private final DaoConfig programmingModelDaoConfig;
    private final DaoConfig programmingModelPresetAssociationDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig receptacleLevelAssignmentDaoConfig;
    private final DaoConfig resourceGroupDaoConfig;
    private final DaoConfig rfLinkPropertiesDaoConfig;
    private final DaoConfig ringServiceDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig serverDaoConfig;
    private final DaoConfig shadeLevelAssignmentDaoConfig;
    private final DaoConfig shadeLevelWithTiltAssignmentDaoConfig;
    private final DaoConfig shadePropertiesDaoConfig;
    private final DaoConfig shadeWithTiltPropertiesDaoConfig;
    private final DaoConfig sonosServiceDaoConfig;
    private final DaoConfig speakerDaoConfig;
    private final DaoConfig spectrumPropertiesDaoConfig;
    private final DaoConfig spectrumTuningLevelAssignmentDaoConfig;
    private final DaoConfig supportedAwayModeDaoConfig;
    private final DaoConfig supportedFanModeDaoConfig;
    private final DaoConfig supportedOperatingModeDaoConfig;
    private final DaoConfig switchedLevelAssignmentDaoConfig;
    private final DaoConfig switchedPropertiesDaoConfig;
    private final DaoConfig systemActionDaoConfig;
    private final DaoConfig systemAwayDaoConfig;
    private final DaoConfig systemMetadataEntityDaoConfig;
    private final DaoConfig tLSCredentialEntityDaoConfig;
    private final DaoConfig tiltAssignmentDaoConfig;
    private final DaoConfig timeDaoConfig;
    private final DaoConfig timeClockDaoConfig;
    private final DaoConfig tipDaoConfig;
    private final DaoConfig triggerDaoConfig;
    private final DaoConfig tuningSettingDaoConfig;
    private final DaoConfig updateRecordDaoConfig;
    private final DaoConfig userPreferenceEntityDaoConfig;
    private final DaoConfig virtualButtonDaoConfig;
    private final DaoConfig voiceAssistantConfigDaoConfig;
    private final DaoConfig voiceAssistantServiceDaoConfig;
    private final DaoConfig warmDimAssignmentDaoConfig;
    private final DaoConfig whiteTunePropertiesDaoConfig;
    private final DaoConfig whiteTuningLevelAssignmentDaoConfig;
    private final DaoConfig zoneDaoConfig;
    private final DaoConfig zoneSceneDaoConfig;
    /**
     * The five date-related configs follow the rest instead of sitting in name order. Their entity
     * classes are the only ones imported from the model package. Every other entity and DAO type
     * named in this class resolves without an import, so those types are declared in this same
     * package.
     */
    private final DaoConfig lutDateDaoConfig;
    private final DaoConfig nonRecurringExceptionDateDaoConfig;
    private final DaoConfig nonRecurringExecutionDateDaoConfig;
    private final DaoConfig recurringExceptionDateDaoConfig;
    /**
     * Since every field is final, Java requires the constructor to assign each one exactly once,
     * and a new field without its constructor line fails to compile. Nothing checks the other
     * places a new entity needs, such as its registration or its clearIdentityScope call in
     * clear(), so those must be added by hand.
     */
    private final DaoConfig recurringExecutionDateDaoConfig;

    /**
     * DAO fields pair one for one with the config fields above. Each DAO is created once in the
     * constructor and its getter returns that same object. So all code using one session shares
     * one DAO per entity type and, through it, one identity scope.
     */
    private final AffectedResourceDao affectedResourceDao;
    private final AffectedZoneDao affectedZoneDao;
    private final AliasDao aliasDao;
    private final AreaDao areaDao;
    private final AreaSceneDao areaSceneDao;
    private final AreaSceneAssignmentDao areaSceneAssignmentDao;
    private final AudioAssignmentDao audioAssignmentDao;
    private final AudioAssignmentToSpeakersDao audioAssignmentToSpeakersDao;
    private final AudioFavoriteDao audioFavoriteDao;
    private final AutomaticProgrammingServiceDao automaticProgrammingServiceDao;
    private final AvailableControlTypeDao availableControlTypeDao;
    private final BridgeSystemDao bridgeSystemDao;
    private final BrokerUrlEntityDao brokerUrlEntityDao;
    private final ButtonDao buttonDao;
    private final ButtonGroupDao buttonGroupDao;
    private final CCOLevelAssignmentDao cCOLevelAssignmentDao;
    private final CameraGroupDao cameraGroupDao;
    private final CertificateEntityDao certificateEntityDao;
    private final ClientTopicEntityDao clientTopicEntityDao;
    private final CloudThermostatCredentialEntityDao cloudThermostatCredentialEntityDao;
    private final CloudThermostatEntityDao cloudThermostatEntityDao;
    private final ContractorInfoDao contractorInfoDao;
    private final ControlStationDao controlStationDao;
    private final DayLightSavingInfoDao dayLightSavingInfoDao;
    private final DetectionGroupDao detectionGroupDao;
    private final DeviceDao deviceDao;
    private final DimmedLevelAssignmentDao dimmedLevelAssignmentDao;
    private final DimmedPropertiesDao dimmedPropertiesDao;
    private final EventDao eventDao;
    private final FacadeDao facadeDao;
    private final FanSpeedAssignmentDao fanSpeedAssignmentDao;
    private final FanSpeedPropertiesDao fanSpeedPropertiesDao;
    private final FavoriteDao favoriteDao;
    private final JoinZoneWithDeviceDao joinZoneWithDeviceDao;
    private final JoinerParametersDao joinerParametersDao;
    private final LedDao ledDao;
    private final LinkDao linkDao;
    private final LinkNodeDao linkNodeDao;
    private final LutGeofenceDao lutGeofenceDao;
    private final MQTTCredentialEntityDao mQTTCredentialEntityDao;
    private final NLODao nLODao;
    private final NestServiceDao nestServiceDao;
    private final NetworkInterfaceDao networkInterfaceDao;
    private final OccupancyGroupDao occupancyGroupDao;
    private final OccupancySensorDao occupancySensorDao;
    private final PairingDao pairingDao;
    private final PairingDetailDao pairingDetailDao;
    private final PegasusCredentialDao pegasusCredentialDao;
    private final PegasusLinkPropertiesDao pegasusLinkPropertiesDao;
    private final PegasusPropertiesDao pegasusPropertiesDao;
    private final PhaseSettingDao phaseSettingDao;
    private final PresetDao presetDao;
    private final PresetAssignmentDao presetAssignmentDao;
    private final ProgrammingModelDao programmingModelDao;
    private final ProgrammingModelPresetAssociationDao programmingModelPresetAssociationDao;
    private final ProjectDao projectDao;
    private final ReceptacleLevelAssignmentDao receptacleLevelAssignmentDao;
    private final ResourceGroupDao resourceGroupDao;
    private final RfLinkPropertiesDao rfLinkPropertiesDao;
    private final RingServiceDao ringServiceDao;
    private final ScheduleDao scheduleDao;
    private final ServerDao serverDao;
    private final ShadeLevelAssignmentDao shadeLevelAssignmentDao;
    private final ShadeLevelWithTiltAssignmentDao shadeLevelWithTiltAssignmentDao;
    private final ShadePropertiesDao shadePropertiesDao;
    private final ShadeWithTiltPropertiesDao shadeWithTiltPropertiesDao;
    private final SonosServiceDao sonosServiceDao;
    private final SpeakerDao speakerDao;
    private final SpectrumPropertiesDao spectrumPropertiesDao;
    private final SpectrumTuningLevelAssignmentDao spectrumTuningLevelAssignmentDao;
    private final SupportedAwayModeDao supportedAwayModeDao;
    private final SupportedFanModeDao supportedFanModeDao;
    private final SupportedOperatingModeDao supportedOperatingModeDao;
    private final SwitchedLevelAssignmentDao switchedLevelAssignmentDao;
    private final SwitchedPropertiesDao switchedPropertiesDao;
    private final SystemActionDao systemActionDao;
    private final SystemAwayDao systemAwayDao;
    private final SystemMetadataEntityDao systemMetadataEntityDao;
    private final TLSCredentialEntityDao tLSCredentialEntityDao;
    private final TiltAssignmentDao tiltAssignmentDao;
    private final TimeDao timeDao;
    private final TimeClockDao timeClockDao;
    private final TipDao tipDao;
    private final TriggerDao triggerDao;
    private final TuningSettingDao tuningSettingDao;
    private final UpdateRecordDao updateRecordDao;
    private final UserPreferenceEntityDao userPreferenceEntityDao;
    private final VirtualButtonDao virtualButtonDao;
    private final VoiceAssistantConfigDao voiceAssistantConfigDao;
    private final VoiceAssistantServiceDao voiceAssistantServiceDao;
    private final WarmDimAssignmentDao warmDimAssignmentDao;
    private final WhiteTunePropertiesDao whiteTunePropertiesDao;
    private final WhiteTuningLevelAssignmentDao whiteTuningLevelAssignmentDao;
    private final ZoneDao zoneDao;
    private final ZoneSceneDao zoneSceneDao;
    /**
     * These five DAOs serve the entity classes imported from the model package. Apart from where
     * those entity classes come from, they are created, registered and cleared exactly like the
     * others.
     */
    private final LutDateDao lutDateDao;
    private final NonRecurringExceptionDateDao nonRecurringExceptionDateDao;
    private final NonRecurringExecutionDateDao nonRecurringExecutionDateDao;
    private final RecurringExceptionDateDao recurringExceptionDateDao;
    /**
     * After this last field the class holds 100 DAOs, 100 configs and nothing else of its own. The
     * base session holds the database handle and the entity-to-DAO registrations made in the
     * constructor.
     */
    private final RecurringExecutionDateDao recurringExecutionDateDao;

    /**
     * Builds the session in three passes whose order matters: scoped configs first, then DAOs on
     * those configs, then registration with the base session. The single type argument is applied
     * to all 100 configs, so every entity type in the session gets the same caching policy. The
     * map is only read, and its entries are only cloned, never altered here, so the same map stays
     * available for building further sessions.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database handle in the base session. Java requires this call before anything
        // else, and none of the steps below uses db again.
        super(db);

        // daoConfigMap.get returns null when the map has no entry for the class, and the clone
        // call then throws NullPointerException. That ends construction before any DAO exists, so
        // the map must have an entry for each of the 100 DAO classes used below. Cloning first
        // means the scope set on the next line lands on this session's own config, not on the
        // map's entry.
        affectedResourceDaoConfig = daoConfigMap.get(AffectedResourceDao.class).clone();
        // initIdentityScope gives the cloned config the scope for the requested type. With
        // IdentityScopeType.Session the DAO caches loaded entities by primary key: loading the row
        // with key 7 twice through affectedResourceDao returns the same object both times, until
        // clear() runs. With IdentityScopeType.None no cache is kept, and each load builds a new
        // object.
        affectedResourceDaoConfig.initIdentityScope(type);

        // The clone-then-scope pair repeats for every DAO class. Each pair touches only its own
        // map entry and its own field, so the order of the pairs has no effect on the result.
        affectedZoneDaoConfig = daoConfigMap.get(AffectedZoneDao.class).clone();
        affectedZoneDaoConfig.initIdentityScope(type);

        // Under IdentityScopeType.Session the kind of cache depends on the entity's key: a numeric
        // key gets a cache keyed by long, and any other key gets a cache keyed by object. The
        // choice is made per config, so entity types with different key types can share one
        // session and one scope type argument.
        aliasDaoConfig = daoConfigMap.get(AliasDao.class).clone();
        aliasDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        areaSceneDaoConfig = daoConfigMap.get(AreaSceneDao.class).clone();
        areaSceneDaoConfig.initIdentityScope(type);

        areaSceneAssignmentDaoConfig = daoConfigMap.get(AreaSceneAssignmentDao.class).clone();
        areaSceneAssignmentDaoConfig.initIdentityScope(type);

        audioAssignmentDaoConfig = daoConfigMap.get(AudioAssignmentDao.class).clone();
        audioAssignmentDaoConfig.initIdentityScope(type);

        // A failure in any pair of this first pass, such as a missing map key, leaves no DAO
        // constructed. DAO construction starts only after all 100 configs are ready.
        audioAssignmentToSpeakersDaoConfig = daoConfigMap.get(AudioAssignmentToSpeakersDao.class).clone();
        audioAssignmentToSpeakersDaoConfig.initIdentityScope(type);

        audioFavoriteDaoConfig = daoConfigMap.get(AudioFavoriteDao.class).clone();
        audioFavoriteDaoConfig.initIdentityScope(type);

        automaticProgrammingServiceDaoConfig = daoConfigMap.get(AutomaticProgrammingServiceDao.class).clone();
        automaticProgrammingServiceDaoConfig.initIdentityScope(type);

        availableControlTypeDaoConfig = daoConfigMap.get(AvailableControlTypeDao.class).clone();
        availableControlTypeDaoConfig.initIdentityScope(type);

        bridgeSystemDaoConfig = daoConfigMap.get(BridgeSystemDao.class).clone();
        bridgeSystemDaoConfig.initIdentityScope(type);

        brokerUrlEntityDaoConfig = daoConfigMap.get(BrokerUrlEntityDao.class).clone();
        brokerUrlEntityDaoConfig.initIdentityScope(type);

        buttonDaoConfig = daoConfigMap.get(ButtonDao.class).clone();
        buttonDaoConfig.initIdentityScope(type);

        buttonGroupDaoConfig = daoConfigMap.get(ButtonGroupDao.class).clone();
        buttonGroupDaoConfig.initIdentityScope(type);

        // Map keys are DAO class literals, here CCOLevelAssignmentDao.class. The registrations
        // further down key the base session by entity class instead, here
        // CCOLevelAssignment.class, so the two kinds of key must not be swapped when adding an
        // entity.
        cCOLevelAssignmentDaoConfig = daoConfigMap.get(CCOLevelAssignmentDao.class).clone();
        cCOLevelAssignmentDaoConfig.initIdentityScope(type);

        cameraGroupDaoConfig = daoConfigMap.get(CameraGroupDao.class).clone();
        cameraGroupDaoConfig.initIdentityScope(type);

        certificateEntityDaoConfig = daoConfigMap.get(CertificateEntityDao.class).clone();
        certificateEntityDaoConfig.initIdentityScope(type);

        clientTopicEntityDaoConfig = daoConfigMap.get(ClientTopicEntityDao.class).clone();
        clientTopicEntityDaoConfig.initIdentityScope(type);

        cloudThermostatCredentialEntityDaoConfig = daoConfigMap.get(CloudThermostatCredentialEntityDao.class).clone();
        cloudThermostatCredentialEntityDaoConfig.initIdentityScope(type);

        cloudThermostatEntityDaoConfig = daoConfigMap.get(CloudThermostatEntityDao.class).clone();
        cloudThermostatEntityDaoConfig.initIdentityScope(type);

        contractorInfoDaoConfig = daoConfigMap.get(ContractorInfoDao.class).clone();
        contractorInfoDaoConfig.initIdentityScope(type);

        controlStationDaoConfig = daoConfigMap.get(ControlStationDao.class).clone();
        controlStationDaoConfig.initIdentityScope(type);

        dayLightSavingInfoDaoConfig = daoConfigMap.get(DayLightSavingInfoDao.class).clone();
        dayLightSavingInfoDaoConfig.initIdentityScope(type);

        detectionGroupDaoConfig = daoConfigMap.get(DetectionGroupDao.class).clone();
        detectionGroupDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        dimmedLevelAssignmentDaoConfig = daoConfigMap.get(DimmedLevelAssignmentDao.class).clone();
        dimmedLevelAssignmentDaoConfig.initIdentityScope(type);

        dimmedPropertiesDaoConfig = daoConfigMap.get(DimmedPropertiesDao.class).clone();
        dimmedPropertiesDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        facadeDaoConfig = daoConfigMap.get(FacadeDao.class).clone();
        facadeDaoConfig.initIdentityScope(type);

        fanSpeedAssignmentDaoConfig = daoConfigMap.get(FanSpeedAssignmentDao.class).clone();
        fanSpeedAssignmentDaoConfig.initIdentityScope(type);

        fanSpeedPropertiesDaoConfig = daoConfigMap.get(FanSpeedPropertiesDao.class).clone();
        fanSpeedPropertiesDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        joinZoneWithDeviceDaoConfig = daoConfigMap.get(JoinZoneWithDeviceDao.class).clone();
        joinZoneWithDeviceDaoConfig.initIdentityScope(type);

        joinerParametersDaoConfig = daoConfigMap.get(JoinerParametersDao.class).clone();
        joinerParametersDaoConfig.initIdentityScope(type);

        ledDaoConfig = daoConfigMap.get(LedDao.class).clone();
        ledDaoConfig.initIdentityScope(type);

        linkDaoConfig = daoConfigMap.get(LinkDao.class).clone();
        linkDaoConfig.initIdentityScope(type);

        linkNodeDaoConfig = daoConfigMap.get(LinkNodeDao.class).clone();
        linkNodeDaoConfig.initIdentityScope(type);

        lutGeofenceDaoConfig = daoConfigMap.get(LutGeofenceDao.class).clone();
        lutGeofenceDaoConfig.initIdentityScope(type);

        mQTTCredentialEntityDaoConfig = daoConfigMap.get(MQTTCredentialEntityDao.class).clone();
        mQTTCredentialEntityDaoConfig.initIdentityScope(type);

        nLODaoConfig = daoConfigMap.get(NLODao.class).clone();
        nLODaoConfig.initIdentityScope(type);

        nestServiceDaoConfig = daoConfigMap.get(NestServiceDao.class).clone();
        nestServiceDaoConfig.initIdentityScope(type);

        networkInterfaceDaoConfig = daoConfigMap.get(NetworkInterfaceDao.class).clone();
        networkInterfaceDaoConfig.initIdentityScope(type);

        occupancyGroupDaoConfig = daoConfigMap.get(OccupancyGroupDao.class).clone();
        occupancyGroupDaoConfig.initIdentityScope(type);

        occupancySensorDaoConfig = daoConfigMap.get(OccupancySensorDao.class).clone();
        occupancySensorDaoConfig.initIdentityScope(type);

        pairingDaoConfig = daoConfigMap.get(PairingDao.class).clone();
        pairingDaoConfig.initIdentityScope(type);

        pairingDetailDaoConfig = daoConfigMap.get(PairingDetailDao.class).clone();
        pairingDetailDaoConfig.initIdentityScope(type);

        pegasusCredentialDaoConfig = daoConfigMap.get(PegasusCredentialDao.class).clone();
        pegasusCredentialDaoConfig.initIdentityScope(type);

        pegasusLinkPropertiesDaoConfig = daoConfigMap.get(PegasusLinkPropertiesDao.class).clone();
        pegasusLinkPropertiesDaoConfig.initIdentityScope(type);

        pegasusPropertiesDaoConfig = daoConfigMap.get(PegasusPropertiesDao.class).clone();
        pegasusPropertiesDaoConfig.initIdentityScope(type);

        phaseSettingDaoConfig = daoConfigMap.get(PhaseSettingDao.class).clone();
        phaseSettingDaoConfig.initIdentityScope(type);

        presetDaoConfig = daoConfigMap.get(PresetDao.class).clone();
        presetDaoConfig.initIdentityScope(type);

        presetAssignmentDaoConfig = daoConfigMap.get(PresetAssignmentDao.class).clone();
        presetAssignmentDaoConfig.initIdentityScope(type);

        programmingModelDaoConfig = daoConfigMap.get(ProgrammingModelDao.class).clone();
        programmingModelDaoConfig.initIdentityScope(type);

        // Within a pair, the map key and the field must name the same DAO type. All configs share
        // the type DaoConfig, so pairing a field with another DAO's entry would still compile and
        // would give that DAO another table's configuration without any error here.
        programmingModelPresetAssociationDaoConfig = daoConfigMap.get(ProgrammingModelPresetAssociationDao.class).clone();
        programmingModelPresetAssociationDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        receptacleLevelAssignmentDaoConfig = daoConfigMap.get(ReceptacleLevelAssignmentDao.class).clone();
        receptacleLevelAssignmentDaoConfig.initIdentityScope(type);

        resourceGroupDaoConfig = daoConfigMap.get(ResourceGroupDao.class).clone();
        resourceGroupDaoConfig.initIdentityScope(type);

        rfLinkPropertiesDaoConfig = daoConfigMap.get(RfLinkPropertiesDao.class).clone();
        rfLinkPropertiesDaoConfig.initIdentityScope(type);

        ringServiceDaoConfig = daoConfigMap.get(RingServiceDao.class).clone();
        ringServiceDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        serverDaoConfig = daoConfigMap.get(ServerDao.class).clone();
        serverDaoConfig.initIdentityScope(type);

        shadeLevelAssignmentDaoConfig = daoConfigMap.get(ShadeLevelAssignmentDao.class).clone();
        shadeLevelAssignmentDaoConfig.initIdentityScope(type);

        shadeLevelWithTiltAssignmentDaoConfig = daoConfigMap.get(ShadeLevelWithTiltAssignmentDao.class).clone();
        shadeLevelWithTiltAssignmentDaoConfig.initIdentityScope(type);

        shadePropertiesDaoConfig = daoConfigMap.get(ShadePropertiesDao.class).clone();
        shadePropertiesDaoConfig.initIdentityScope(type);

        shadeWithTiltPropertiesDaoConfig = daoConfigMap.get(ShadeWithTiltPropertiesDao.class).clone();
        shadeWithTiltPropertiesDaoConfig.initIdentityScope(type);

        sonosServiceDaoConfig = daoConfigMap.get(SonosServiceDao.class).clone();
        sonosServiceDaoConfig.initIdentityScope(type);

        speakerDaoConfig = daoConfigMap.get(SpeakerDao.class).clone();
        speakerDaoConfig.initIdentityScope(type);

        spectrumPropertiesDaoConfig = daoConfigMap.get(SpectrumPropertiesDao.class).clone();
        spectrumPropertiesDaoConfig.initIdentityScope(type);

        spectrumTuningLevelAssignmentDaoConfig = daoConfigMap.get(SpectrumTuningLevelAssignmentDao.class).clone();
        spectrumTuningLevelAssignmentDaoConfig.initIdentityScope(type);

        supportedAwayModeDaoConfig = daoConfigMap.get(SupportedAwayModeDao.class).clone();
        supportedAwayModeDaoConfig.initIdentityScope(type);

        supportedFanModeDaoConfig = daoConfigMap.get(SupportedFanModeDao.class).clone();
        supportedFanModeDaoConfig.initIdentityScope(type);

        supportedOperatingModeDaoConfig = daoConfigMap.get(SupportedOperatingModeDao.class).clone();
        supportedOperatingModeDaoConfig.initIdentityScope(type);

        switchedLevelAssignmentDaoConfig = daoConfigMap.get(SwitchedLevelAssignmentDao.class).clone();
        switchedLevelAssignmentDaoConfig.initIdentityScope(type);

        switchedPropertiesDaoConfig = daoConfigMap.get(SwitchedPropertiesDao.class).clone();
        switchedPropertiesDaoConfig.initIdentityScope(type);

        systemActionDaoConfig = daoConfigMap.get(SystemActionDao.class).clone();
        systemActionDaoConfig.initIdentityScope(type);

        systemAwayDaoConfig = daoConfigMap.get(SystemAwayDao.class).clone();
        systemAwayDaoConfig.initIdentityScope(type);

        systemMetadataEntityDaoConfig = daoConfigMap.get(SystemMetadataEntityDao.class).clone();
        systemMetadataEntityDaoConfig.initIdentityScope(type);

        tLSCredentialEntityDaoConfig = daoConfigMap.get(TLSCredentialEntityDao.class).clone();
        tLSCredentialEntityDaoConfig.initIdentityScope(type);

        tiltAssignmentDaoConfig = daoConfigMap.get(TiltAssignmentDao.class).clone();
        tiltAssignmentDaoConfig.initIdentityScope(type);

        timeDaoConfig = daoConfigMap.get(TimeDao.class).clone();
        timeDaoConfig.initIdentityScope(type);

        timeClockDaoConfig = daoConfigMap.get(TimeClockDao.class).clone();
        timeClockDaoConfig.initIdentityScope(type);

        tipDaoConfig = daoConfigMap.get(TipDao.class).clone();
        tipDaoConfig.initIdentityScope(type);

        triggerDaoConfig = daoConfigMap.get(TriggerDao.class).clone();
        triggerDaoConfig.initIdentityScope(type);

        tuningSettingDaoConfig = daoConfigMap.get(TuningSettingDao.class).clone();
        tuningSettingDaoConfig.initIdentityScope(type);

        updateRecordDaoConfig = daoConfigMap.get(UpdateRecordDao.class).clone();
        updateRecordDaoConfig.initIdentityScope(type);

        userPreferenceEntityDaoConfig = daoConfigMap.get(UserPreferenceEntityDao.class).clone();
        userPreferenceEntityDaoConfig.initIdentityScope(type);

        virtualButtonDaoConfig = daoConfigMap.get(VirtualButtonDao.class).clone();
        virtualButtonDaoConfig.initIdentityScope(type);

        voiceAssistantConfigDaoConfig = daoConfigMap.get(VoiceAssistantConfigDao.class).clone();
        voiceAssistantConfigDaoConfig.initIdentityScope(type);

        voiceAssistantServiceDaoConfig = daoConfigMap.get(VoiceAssistantServiceDao.class).clone();
        voiceAssistantServiceDaoConfig.initIdentityScope(type);

        warmDimAssignmentDaoConfig = daoConfigMap.get(WarmDimAssignmentDao.class).clone();
        warmDimAssignmentDaoConfig.initIdentityScope(type);

        whiteTunePropertiesDaoConfig = daoConfigMap.get(WhiteTunePropertiesDao.class).clone();
        whiteTunePropertiesDaoConfig.initIdentityScope(type);

        whiteTuningLevelAssignmentDaoConfig = daoConfigMap.get(WhiteTuningLevelAssignmentDao.class).clone();
        whiteTuningLevelAssignmentDaoConfig.initIdentityScope(type);

        zoneDaoConfig = daoConfigMap.get(ZoneDao.class).clone();
        zoneDaoConfig.initIdentityScope(type);

        zoneSceneDaoConfig = daoConfigMap.get(ZoneSceneDao.class).clone();
        zoneSceneDaoConfig.initIdentityScope(type);

        // The five date configs come last here, as in the fields. Each still needs an entry in the
        // map keyed by its DAO class, like the others, even though their entity classes come from
        // the model package.
        lutDateDaoConfig = daoConfigMap.get(LutDateDao.class).clone();
        lutDateDaoConfig.initIdentityScope(type);

        nonRecurringExceptionDateDaoConfig = daoConfigMap.get(NonRecurringExceptionDateDao.class).clone();
        nonRecurringExceptionDateDaoConfig.initIdentityScope(type);

        nonRecurringExecutionDateDaoConfig = daoConfigMap.get(NonRecurringExecutionDateDao.class).clone();
        nonRecurringExecutionDateDaoConfig.initIdentityScope(type);

        recurringExceptionDateDaoConfig = daoConfigMap.get(RecurringExceptionDateDao.class).clone();
        recurringExceptionDateDaoConfig.initIdentityScope(type);

        // At this point every config has its scope, and no DAO has been built on any of them yet;
        // the next pass depends on that.
        recurringExecutionDateDaoConfig = daoConfigMap.get(RecurringExecutionDateDao.class).clone();
        recurringExecutionDateDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because a greenDAO DAO takes the
        // identity scope from its config when it is constructed. Building one before
        // initIdentityScope would leave it without the cache chosen for this session. Passing this
        // gives each DAO a reference back to the session that owns it.
        affectedResourceDao = new AffectedResourceDao(affectedResourceDaoConfig, this);
        affectedZoneDao = new AffectedZoneDao(affectedZoneDaoConfig, this);
        aliasDao = new AliasDao(aliasDaoConfig, this);
        areaDao = new AreaDao(areaDaoConfig, this);
        areaSceneDao = new AreaSceneDao(areaSceneDaoConfig, this);
        areaSceneAssignmentDao = new AreaSceneAssignmentDao(areaSceneAssignmentDaoConfig, this);
        audioAssignmentDao = new AudioAssignmentDao(audioAssignmentDaoConfig, this);
        audioAssignmentToSpeakersDao = new AudioAssignmentToSpeakersDao(audioAssignmentToSpeakersDaoConfig, this);
        audioFavoriteDao = new AudioFavoriteDao(audioFavoriteDaoConfig, this);
        // Each DAO must get the scoped clone held in the matching field, not the raw map entry.
        // Otherwise the cache that DAO uses and the one clear() resets would be different objects.
        automaticProgrammingServiceDao = new AutomaticProgrammingServiceDao(automaticProgrammingServiceDaoConfig, this);
        availableControlTypeDao = new AvailableControlTypeDao(availableControlTypeDaoConfig, this);
        bridgeSystemDao = new BridgeSystemDao(bridgeSystemDaoConfig, this);
        brokerUrlEntityDao = new BrokerUrlEntityDao(brokerUrlEntityDaoConfig, this);
        buttonDao = new ButtonDao(buttonDaoConfig, this);
        buttonGroupDao = new ButtonGroupDao(buttonGroupDaoConfig, this);
        cCOLevelAssignmentDao = new CCOLevelAssignmentDao(cCOLevelAssignmentDaoConfig, this);
        cameraGroupDao = new CameraGroupDao(cameraGroupDaoConfig, this);
        certificateEntityDao = new CertificateEntityDao(certificateEntityDaoConfig, this);
        clientTopicEntityDao = new ClientTopicEntityDao(clientTopicEntityDaoConfig, this);
        cloudThermostatCredentialEntityDao = new CloudThermostatCredentialEntityDao(cloudThermostatCredentialEntityDaoConfig, this);
        cloudThermostatEntityDao = new CloudThermostatEntityDao(cloudThermostatEntityDaoConfig, this);
        contractorInfoDao = new ContractorInfoDao(contractorInfoDaoConfig, this);
        controlStationDao = new ControlStationDao(controlStationDaoConfig, this);
        dayLightSavingInfoDao = new DayLightSavingInfoDao(dayLightSavingInfoDaoConfig, this);
        detectionGroupDao = new DetectionGroupDao(detectionGroupDaoConfig, this);
        // The constructor arguments are the config, then the session. The session passed is still
        // being built, so none of its registrations exist yet when each DAO constructor runs.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        dimmedLevelAssignmentDao = new DimmedLevelAssignmentDao(dimmedLevelAssignmentDaoConfig, this);
        dimmedPropertiesDao = new DimmedPropertiesDao(dimmedPropertiesDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        facadeDao = new FacadeDao(facadeDaoConfig, this);
        fanSpeedAssignmentDao = new FanSpeedAssignmentDao(fanSpeedAssignmentDaoConfig, this);
        fanSpeedPropertiesDao = new FanSpeedPropertiesDao(fanSpeedPropertiesDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        joinZoneWithDeviceDao = new JoinZoneWithDeviceDao(joinZoneWithDeviceDaoConfig, this);
        joinerParametersDao = new JoinerParametersDao(joinerParametersDaoConfig, this);
        ledDao = new LedDao(ledDaoConfig, this);
        linkDao = new LinkDao(linkDaoConfig, this);
        linkNodeDao = new LinkNodeDao(linkNodeDaoConfig, this);
        lutGeofenceDao = new LutGeofenceDao(lutGeofenceDaoConfig, this);
        mQTTCredentialEntityDao = new MQTTCredentialEntityDao(mQTTCredentialEntityDaoConfig, this);
        nLODao = new NLODao(nLODaoConfig, this);
        nestServiceDao = new NestServiceDao(nestServiceDaoConfig, this);
        networkInterfaceDao = new NetworkInterfaceDao(networkInterfaceDaoConfig, this);
        occupancyGroupDao = new OccupancyGroupDao(occupancyGroupDaoConfig, this);
        occupancySensorDao = new OccupancySensorDao(occupancySensorDaoConfig, this);
        pairingDao = new PairingDao(pairingDaoConfig, this);
        pairingDetailDao = new PairingDetailDao(pairingDetailDaoConfig, this);
        pegasusCredentialDao = new PegasusCredentialDao(pegasusCredentialDaoConfig, this);
        pegasusLinkPropertiesDao = new PegasusLinkPropertiesDao(pegasusLinkPropertiesDaoConfig, this);
        pegasusPropertiesDao = new PegasusPropertiesDao(pegasusPropertiesDaoConfig, this);
        phaseSettingDao = new PhaseSettingDao(phaseSettingDaoConfig, this);
        presetDao = new PresetDao(presetDaoConfig, this);
        presetAssignmentDao = new PresetAssignmentDao(presetAssignmentDaoConfig, this);
        programmingModelDao = new ProgrammingModelDao(programmingModelDaoConfig, this);
        programmingModelPresetAssociationDao = new ProgrammingModelPresetAssociationDao(programmingModelPresetAssociationDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        receptacleLevelAssignmentDao = new ReceptacleLevelAssignmentDao(receptacleLevelAssignmentDaoConfig, this);
        resourceGroupDao = new ResourceGroupDao(resourceGroupDaoConfig, this);
        rfLinkPropertiesDao = new RfLinkPropertiesDao(rfLinkPropertiesDaoConfig, this);
        ringServiceDao = new RingServiceDao(ringServiceDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        serverDao = new ServerDao(serverDaoConfig, this);
        shadeLevelAssignmentDao = new ShadeLevelAssignmentDao(shadeLevelAssignmentDaoConfig, this);
        shadeLevelWithTiltAssignmentDao = new ShadeLevelWithTiltAssignmentDao(shadeLevelWithTiltAssignmentDaoConfig, this);
        shadePropertiesDao = new ShadePropertiesDao(shadePropertiesDaoConfig, this);
        shadeWithTiltPropertiesDao = new ShadeWithTiltPropertiesDao(shadeWithTiltPropertiesDaoConfig, this);
        sonosServiceDao = new SonosServiceDao(sonosServiceDaoConfig, this);
        speakerDao = new SpeakerDao(speakerDaoConfig, this);
        spectrumPropertiesDao = new SpectrumPropertiesDao(spectrumPropertiesDaoConfig, this);
        spectrumTuningLevelAssignmentDao = new SpectrumTuningLevelAssignmentDao(spectrumTuningLevelAssignmentDaoConfig, this);
        supportedAwayModeDao = new SupportedAwayModeDao(supportedAwayModeDaoConfig, this);
        supportedFanModeDao = new SupportedFanModeDao(supportedFanModeDaoConfig, this);
        supportedOperatingModeDao = new SupportedOperatingModeDao(supportedOperatingModeDaoConfig, this);
        switchedLevelAssignmentDao = new SwitchedLevelAssignmentDao(switchedLevelAssignmentDaoConfig, this);
        switchedPropertiesDao = new SwitchedPropertiesDao(switchedPropertiesDaoConfig, this);
        systemActionDao = new SystemActionDao(systemActionDaoConfig, this);
        systemAwayDao = new SystemAwayDao(systemAwayDaoConfig, this);
        systemMetadataEntityDao = new SystemMetadataEntityDao(systemMetadataEntityDaoConfig, this);
        tLSCredentialEntityDao = new TLSCredentialEntityDao(tLSCredentialEntityDaoConfig, this);
        tiltAssignmentDao = new TiltAssignmentDao(tiltAssignmentDaoConfig, this);
        timeDao = new TimeDao(timeDaoConfig, this);
        timeClockDao = new TimeClockDao(timeClockDaoConfig, this);
        tipDao = new TipDao(tipDaoConfig, this);
        triggerDao = new TriggerDao(triggerDaoConfig, this);
        tuningSettingDao = new TuningSettingDao(tuningSettingDaoConfig, this);
        updateRecordDao = new UpdateRecordDao(updateRecordDaoConfig, this);
        userPreferenceEntityDao = new UserPreferenceEntityDao(userPreferenceEntityDaoConfig, this);
        virtualButtonDao = new VirtualButtonDao(virtualButtonDaoConfig, this);
        voiceAssistantConfigDao = new VoiceAssistantConfigDao(voiceAssistantConfigDaoConfig, this);
        voiceAssistantServiceDao = new VoiceAssistantServiceDao(voiceAssistantServiceDaoConfig, this);
        warmDimAssignmentDao = new WarmDimAssignmentDao(warmDimAssignmentDaoConfig, this);
        whiteTunePropertiesDao = new WhiteTunePropertiesDao(whiteTunePropertiesDaoConfig, this);
        whiteTuningLevelAssignmentDao = new WhiteTuningLevelAssignmentDao(whiteTuningLevelAssignmentDaoConfig, this);
        zoneDao = new ZoneDao(zoneDaoConfig, this);
        zoneSceneDao = new ZoneSceneDao(zoneSceneDaoConfig, this);
        // The date DAOs are created last, matching their fields. They take their configs from the
        // same first pass as all the others.
        lutDateDao = new LutDateDao(lutDateDaoConfig, this);
        nonRecurringExceptionDateDao = new NonRecurringExceptionDateDao(nonRecurringExceptionDateDaoConfig, this);
        nonRecurringExecutionDateDao = new NonRecurringExecutionDateDao(nonRecurringExecutionDateDaoConfig, this);
        recurringExceptionDateDao = new RecurringExceptionDateDao(recurringExceptionDateDaoConfig, this);
        // Once this line runs all 100 DAO fields are set. The base session still has no entry for
        // any entity class until the registrations below.
        recurringExecutionDateDao = new RecurringExecutionDateDao(recurringExecutionDateDaoConfig, this);

        // registerDao records each DAO in the base session under its entity class. The base class
        // uses that record in its generic methods that take an entity or an entity class, such as
        // insert, update, delete, load and loadAll, to find the DAO to call. An entity class never
        // registered here fails in those methods, though its DAO still works through its getter.
        registerDao(AffectedResource.class, affectedResourceDao);
        registerDao(AffectedZone.class, affectedZoneDao);
        registerDao(Alias.class, aliasDao);
        registerDao(Area.class, areaDao);
        registerDao(AreaScene.class, areaSceneDao);
        registerDao(AreaSceneAssignment.class, areaSceneAssignmentDao);
        registerDao(AudioAssignment.class, audioAssignmentDao);
        registerDao(AudioAssignmentToSpeakers.class, audioAssignmentToSpeakersDao);
        registerDao(AudioFavorite.class, audioFavoriteDao);
        registerDao(AutomaticProgrammingService.class, automaticProgrammingServiceDao);
        registerDao(AvailableControlType.class, availableControlTypeDao);
        registerDao(BridgeSystem.class, bridgeSystemDao);
        registerDao(BrokerUrlEntity.class, brokerUrlEntityDao);
        registerDao(Button.class, buttonDao);
        registerDao(ButtonGroup.class, buttonGroupDao);
        registerDao(CCOLevelAssignment.class, cCOLevelAssignmentDao);
        registerDao(CameraGroup.class, cameraGroupDao);
        registerDao(CertificateEntity.class, certificateEntityDao);
        registerDao(ClientTopicEntity.class, clientTopicEntityDao);
        registerDao(CloudThermostatCredentialEntity.class, cloudThermostatCredentialEntityDao);
        registerDao(CloudThermostatEntity.class, cloudThermostatEntityDao);
        registerDao(ContractorInfo.class, contractorInfoDao);
        registerDao(ControlStation.class, controlStationDao);
        registerDao(DayLightSavingInfo.class, dayLightSavingInfoDao);
        registerDao(DetectionGroup.class, detectionGroupDao);
        registerDao(Device.class, deviceDao);
        registerDao(DimmedLevelAssignment.class, dimmedLevelAssignmentDao);
        registerDao(DimmedProperties.class, dimmedPropertiesDao);
        // Simple names such as Event, Time, Server and Link resolve to entity classes of this
        // package, since no import brings in another type by those names. A single-type import
        // added later, for example java.sql.Time, would take precedence over the same-package
        // class and change what Time.class means where timeDao is registered.
        registerDao(Event.class, eventDao);
        registerDao(Facade.class, facadeDao);
        registerDao(FanSpeedAssignment.class, fanSpeedAssignmentDao);
        registerDao(FanSpeedProperties.class, fanSpeedPropertiesDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(JoinZoneWithDevice.class, joinZoneWithDeviceDao);
        registerDao(JoinerParameters.class, joinerParametersDao);
        registerDao(Led.class, ledDao);
        registerDao(Link.class, linkDao);
        registerDao(LinkNode.class, linkNodeDao);
        registerDao(LutGeofence.class, lutGeofenceDao);
        registerDao(MQTTCredentialEntity.class, mQTTCredentialEntityDao);
        registerDao(NLO.class, nLODao);
        registerDao(NestService.class, nestServiceDao);
        registerDao(NetworkInterface.class, networkInterfaceDao);
        registerDao(OccupancyGroup.class, occupancyGroupDao);
        registerDao(OccupancySensor.class, occupancySensorDao);
        registerDao(Pairing.class, pairingDao);
        registerDao(PairingDetail.class, pairingDetailDao);
        registerDao(PegasusCredential.class, pegasusCredentialDao);
        registerDao(PegasusLinkProperties.class, pegasusLinkPropertiesDao);
        registerDao(PegasusProperties.class, pegasusPropertiesDao);
        registerDao(PhaseSetting.class, phaseSettingDao);
        registerDao(Preset.class, presetDao);
        registerDao(PresetAssignment.class, presetAssignmentDao);
        registerDao(ProgrammingModel.class, programmingModelDao);
        registerDao(ProgrammingModelPresetAssociation.class, programmingModelPresetAssociationDao);
        // Registration order has no effect on the result. Each call adds one entry keyed by a
        // different entity class, and no registration reads an earlier one.
        registerDao(Project.class, projectDao);
        registerDao(ReceptacleLevelAssignment.class, receptacleLevelAssignmentDao);
        registerDao(ResourceGroup.class, resourceGroupDao);
        registerDao(RfLinkProperties.class, rfLinkPropertiesDao);
        registerDao(RingService.class, ringServiceDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(Server.class, serverDao);
        registerDao(ShadeLevelAssignment.class, shadeLevelAssignmentDao);
        registerDao(ShadeLevelWithTiltAssignment.class, shadeLevelWithTiltAssignmentDao);
        registerDao(ShadeProperties.class, shadePropertiesDao);
        registerDao(ShadeWithTiltProperties.class, shadeWithTiltPropertiesDao);
        registerDao(SonosService.class, sonosServiceDao);
        registerDao(Speaker.class, speakerDao);
        registerDao(SpectrumProperties.class, spectrumPropertiesDao);
        registerDao(SpectrumTuningLevelAssignment.class, spectrumTuningLevelAssignmentDao);
        registerDao(SupportedAwayMode.class, supportedAwayModeDao);
        registerDao(SupportedFanMode.class, supportedFanModeDao);
        registerDao(SupportedOperatingMode.class, supportedOperatingModeDao);
        registerDao(SwitchedLevelAssignment.class, switchedLevelAssignmentDao);
        registerDao(SwitchedProperties.class, switchedPropertiesDao);
        registerDao(SystemAction.class, systemActionDao);
        registerDao(SystemAway.class, systemAwayDao);
        registerDao(SystemMetadataEntity.class, systemMetadataEntityDao);
        registerDao(TLSCredentialEntity.class, tLSCredentialEntityDao);
        registerDao(TiltAssignment.class, tiltAssignmentDao);
        registerDao(Time.class, timeDao);
        registerDao(TimeClock.class, timeClockDao);
        registerDao(Tip.class, tipDao);
        registerDao(Trigger.class, triggerDao);
        registerDao(TuningSetting.class, tuningSettingDao);
        registerDao(UpdateRecord.class, updateRecordDao);
        registerDao(UserPreferenceEntity.class, userPreferenceEntityDao);
        registerDao(VirtualButton.class, virtualButtonDao);
        registerDao(VoiceAssistantConfig.class, voiceAssistantConfigDao);
        registerDao(VoiceAssistantService.class, voiceAssistantServiceDao);
        registerDao(WarmDimAssignment.class, warmDimAssignmentDao);
        registerDao(WhiteTuneProperties.class, whiteTunePropertiesDao);
        registerDao(WhiteTuningLevelAssignment.class, whiteTuningLevelAssignmentDao);
        registerDao(Zone.class, zoneDao);
        registerDao(ZoneScene.class, zoneSceneDao);
        // The five date entities are registered with the classes imported from the model package
        // at the top. These are the only registrations whose key comes from outside this package.
        registerDao(LutDate.class, lutDateDao);
        registerDao(NonRecurringExceptionDate.class, nonRecurringExceptionDateDao);
        registerDao(NonRecurringExecutionDate.class, nonRecurringExecutionDateDao);
        registerDao(RecurringExceptionDate.class, recurringExceptionDateDao);
        // After this final registration the session is complete. No other method here registers or
        // replaces a DAO, and all fields are final, so the mapping from entity class to DAO stays
        // fixed for the life of the session.
        registerDao(RecurringExecutionDate.class, recurringExecutionDateDao);
    }
    
    /**
     * Empties the identity scope of all 100 configs, which are the same scope objects the DAOs
     * took when they were built. Objects returned before the call are left as they are, but a
     * later load of the same row builds a new object, so code holding the old one and code holding
     * the new one no longer share a single instance. The database, the DAOs and the registrations
     * are untouched, so the session stays usable afterwards. Under IdentityScopeType.None the
     * configs carry no scope and there is nothing to empty.
     */
    public void clear() {
        // Every config field must appear in this list. A config left out keeps its cached objects
        // through clear(), so loads of that entity type would go on returning objects from before
        // the reset.
        affectedResourceDaoConfig.clearIdentityScope();
        affectedZoneDaoConfig.clearIdentityScope();
        aliasDaoConfig.clearIdentityScope();
        areaDaoConfig.clearIdentityScope();
        areaSceneDaoConfig.clearIdentityScope();
        areaSceneAssignmentDaoConfig.clearIdentityScope();
        audioAssignmentDaoConfig.clearIdentityScope();
        audioAssignmentToSpeakersDaoConfig.clearIdentityScope();
        audioFavoriteDaoConfig.clearIdentityScope();
        automaticProgrammingServiceDaoConfig.clearIdentityScope();
        availableControlTypeDaoConfig.clearIdentityScope();
        bridgeSystemDaoConfig.clearIdentityScope();
        brokerUrlEntityDaoConfig.clearIdentityScope();
        buttonDaoConfig.clearIdentityScope();
        buttonGroupDaoConfig.clearIdentityScope();
        cCOLevelAssignmentDaoConfig.clearIdentityScope();
        cameraGroupDaoConfig.clearIdentityScope();
        certificateEntityDaoConfig.clearIdentityScope();
        clientTopicEntityDaoConfig.clearIdentityScope();
        cloudThermostatCredentialEntityDaoConfig.clearIdentityScope();
        cloudThermostatEntityDaoConfig.clearIdentityScope();
        contractorInfoDaoConfig.clearIdentityScope();
        controlStationDaoConfig.clearIdentityScope();
        dayLightSavingInfoDaoConfig.clearIdentityScope();
        detectionGroupDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        dimmedLevelAssignmentDaoConfig.clearIdentityScope();
        dimmedPropertiesDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        facadeDaoConfig.clearIdentityScope();
        fanSpeedAssignmentDaoConfig.clearIdentityScope();
        fanSpeedPropertiesDaoConfig.clearIdentityScope();
        favoriteDaoConfig.clearIdentityScope();
        joinZoneWithDeviceDaoConfig.clearIdentityScope();
        joinerParametersDaoConfig.clearIdentityScope();
        // The calls follow the field order. Each one clears only its own config's scope, so their
        // order has no effect.
        ledDaoConfig.clearIdentityScope();
        linkDaoConfig.clearIdentityScope();
        linkNodeDaoConfig.clearIdentityScope();
        lutGeofenceDaoConfig.clearIdentityScope();
        mQTTCredentialEntityDaoConfig.clearIdentityScope();
        nLODaoConfig.clearIdentityScope();
        nestServiceDaoConfig.clearIdentityScope();
        networkInterfaceDaoConfig.clearIdentityScope();
        occupancyGroupDaoConfig.clearIdentityScope();
        occupancySensorDaoConfig.clearIdentityScope();
        pairingDaoConfig.clearIdentityScope();
        pairingDetailDaoConfig.clearIdentityScope();
        pegasusCredentialDaoConfig.clearIdentityScope();
        pegasusLinkPropertiesDaoConfig.clearIdentityScope();
        pegasusPropertiesDaoConfig.clearIdentityScope();
        phaseSettingDaoConfig.clearIdentityScope();
        presetDaoConfig.clearIdentityScope();
        presetAssignmentDaoConfig.clearIdentityScope();
        programmingModelDaoConfig.clearIdentityScope();
        programmingModelPresetAssociationDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        receptacleLevelAssignmentDaoConfig.clearIdentityScope();
        resourceGroupDaoConfig.clearIdentityScope();
        rfLinkPropertiesDaoConfig.clearIdentityScope();
        ringServiceDaoConfig.clearIdentityScope();
        scheduleDaoConfig.clearIdentityScope();
        serverDaoConfig.clearIdentityScope();
        shadeLevelAssignmentDaoConfig.clearIdentityScope();
        shadeLevelWithTiltAssignmentDaoConfig.clearIdentityScope();
        shadePropertiesDaoConfig.clearIdentityScope();
        shadeWithTiltPropertiesDaoConfig.clearIdentityScope();
        sonosServiceDaoConfig.clearIdentityScope();
        speakerDaoConfig.clearIdentityScope();
        spectrumPropertiesDaoConfig.clearIdentityScope();
        spectrumTuningLevelAssignmentDaoConfig.clearIdentityScope();
        supportedAwayModeDaoConfig.clearIdentityScope();
        supportedFanModeDaoConfig.clearIdentityScope();
        supportedOperatingModeDaoConfig.clearIdentityScope();
        switchedLevelAssignmentDaoConfig.clearIdentityScope();
        switchedPropertiesDaoConfig.clearIdentityScope();
        systemActionDaoConfig.clearIdentityScope();
        systemAwayDaoConfig.clearIdentityScope();
        systemMetadataEntityDaoConfig.clearIdentityScope();
        tLSCredentialEntityDaoConfig.clearIdentityScope();
        tiltAssignmentDaoConfig.clearIdentityScope();
        timeDaoConfig.clearIdentityScope();
        timeClockDaoConfig.clearIdentityScope();
        tipDaoConfig.clearIdentityScope();
        triggerDaoConfig.clearIdentityScope();
        tuningSettingDaoConfig.clearIdentityScope();
        updateRecordDaoConfig.clearIdentityScope();
        userPreferenceEntityDaoConfig.clearIdentityScope();
        virtualButtonDaoConfig.clearIdentityScope();
        voiceAssistantConfigDaoConfig.clearIdentityScope();
        voiceAssistantServiceDaoConfig.clearIdentityScope();
        warmDimAssignmentDaoConfig.clearIdentityScope();
        whiteTunePropertiesDaoConfig.clearIdentityScope();
        whiteTuningLevelAssignmentDaoConfig.clearIdentityScope();
        zoneDaoConfig.clearIdentityScope();
        zoneSceneDaoConfig.clearIdentityScope();
        // The date configs are cleared like the rest, so their caches reset together with all the
        // others even though their entity classes live in the model package.
        lutDateDaoConfig.clearIdentityScope();
        nonRecurringExceptionDateDaoConfig.clearIdentityScope();
        nonRecurringExecutionDateDaoConfig.clearIdentityScope();
        recurringExceptionDateDaoConfig.clearIdentityScope();
        recurringExecutionDateDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO stored by the constructor, which is never null once construction
     * has finished, and returns the same instance on every call. A DAO carries the identity scope
     * of the session that built it, so code that mixes DAOs from two sessions gets two separate
     * caches.
     */
    public AffectedResourceDao getAffectedResourceDao() {
        return affectedResourceDao;
    }

    public AffectedZoneDao getAffectedZoneDao() {
        return affectedZoneDao;
    }

    public AliasDao getAliasDao() {
        return aliasDao;
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public AreaSceneDao getAreaSceneDao() {
        return areaSceneDao;
    }

    public AreaSceneAssignmentDao getAreaSceneAssignmentDao() {
        return areaSceneAssignmentDao;
    }

    public AudioAssignmentDao getAudioAssignmentDao() {
        return audioAssignmentDao;
    }

    public AudioAssignmentToSpeakersDao getAudioAssignmentToSpeakersDao() {
        return audioAssignmentToSpeakersDao;
    }

    public AudioFavoriteDao getAudioFavoriteDao() {
        return audioFavoriteDao;
    }

    public AutomaticProgrammingServiceDao getAutomaticProgrammingServiceDao() {
        return automaticProgrammingServiceDao;
    }

    public AvailableControlTypeDao getAvailableControlTypeDao() {
        return availableControlTypeDao;
    }

    public BridgeSystemDao getBridgeSystemDao() {
        return bridgeSystemDao;
    }

    public BrokerUrlEntityDao getBrokerUrlEntityDao() {
        return brokerUrlEntityDao;
    }

    public ButtonDao getButtonDao() {
        return buttonDao;
    }

    public ButtonGroupDao getButtonGroupDao() {
        return buttonGroupDao;
    }

    public CCOLevelAssignmentDao getCCOLevelAssignmentDao() {
        return cCOLevelAssignmentDao;
    }

    public CameraGroupDao getCameraGroupDao() {
        return cameraGroupDao;
    }

    public CertificateEntityDao getCertificateEntityDao() {
        return certificateEntityDao;
    }

    public ClientTopicEntityDao getClientTopicEntityDao() {
        return clientTopicEntityDao;
    }

    public CloudThermostatCredentialEntityDao getCloudThermostatCredentialEntityDao() {
        return cloudThermostatCredentialEntityDao;
    }

    public CloudThermostatEntityDao getCloudThermostatEntityDao() {
        return cloudThermostatEntityDao;
    }

    public ContractorInfoDao getContractorInfoDao() {
        return contractorInfoDao;
    }

    public ControlStationDao getControlStationDao() {
        return controlStationDao;
    }

    public DayLightSavingInfoDao getDayLightSavingInfoDao() {
        return dayLightSavingInfoDao;
    }

    public DetectionGroupDao getDetectionGroupDao() {
        return detectionGroupDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DimmedLevelAssignmentDao getDimmedLevelAssignmentDao() {
        return dimmedLevelAssignmentDao;
    }

    public DimmedPropertiesDao getDimmedPropertiesDao() {
        return dimmedPropertiesDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public FacadeDao getFacadeDao() {
        return facadeDao;
    }

    public FanSpeedAssignmentDao getFanSpeedAssignmentDao() {
        return fanSpeedAssignmentDao;
    }

    public FanSpeedPropertiesDao getFanSpeedPropertiesDao() {
        return fanSpeedPropertiesDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public JoinZoneWithDeviceDao getJoinZoneWithDeviceDao() {
        return joinZoneWithDeviceDao;
    }

    public JoinerParametersDao getJoinerParametersDao() {
        return joinerParametersDao;
    }

    public LedDao getLedDao() {
        return ledDao;
    }

    public LinkDao getLinkDao() {
        return linkDao;
    }

    public LinkNodeDao getLinkNodeDao() {
        return linkNodeDao;
    }

    /**
     * From here the getters place the date DAOs among the others, so getter order differs from
     * field order. Where a getter sits in the source has no effect.
     */
    public LutDateDao getLutDateDao() {
        return lutDateDao;
    }

    public LutGeofenceDao getLutGeofenceDao() {
        return lutGeofenceDao;
    }

    public MQTTCredentialEntityDao getMQTTCredentialEntityDao() {
        return mQTTCredentialEntityDao;
    }

    public NLODao getNLODao() {
        return nLODao;
    }

    public NestServiceDao getNestServiceDao() {
        return nestServiceDao;
    }

    public NetworkInterfaceDao getNetworkInterfaceDao() {
        return networkInterfaceDao;
    }

    public NonRecurringExceptionDateDao getNonRecurringExceptionDateDao() {
        return nonRecurringExceptionDateDao;
    }

    public NonRecurringExecutionDateDao getNonRecurringExecutionDateDao() {
        return nonRecurringExecutionDateDao;
    }

    public OccupancyGroupDao getOccupancyGroupDao() {
        return occupancyGroupDao;
    }

    public OccupancySensorDao getOccupancySensorDao() {
        return occupancySensorDao;
    }

    public PairingDao getPairingDao() {
        return pairingDao;
    }

    public PairingDetailDao getPairingDetailDao() {
        return pairingDetailDao;
    }

    public PegasusCredentialDao getPegasusCredentialDao() {
        return pegasusCredentialDao;
    }

    public PegasusLinkPropertiesDao getPegasusLinkPropertiesDao() {
        return pegasusLinkPropertiesDao;
    }

    public PegasusPropertiesDao getPegasusPropertiesDao() {
        return pegasusPropertiesDao;
    }

    public PhaseSettingDao getPhaseSettingDao() {
        return phaseSettingDao;
    }

    public PresetAssignmentDao getPresetAssignmentDao() {
        return presetAssignmentDao;
    }

    public PresetDao getPresetDao() {
        return presetDao;
    }

    public ProgrammingModelDao getProgrammingModelDao() {
        return programmingModelDao;
    }

    public ProgrammingModelPresetAssociationDao getProgrammingModelPresetAssociationDao() {
        return programmingModelPresetAssociationDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public ReceptacleLevelAssignmentDao getReceptacleLevelAssignmentDao() {
        return receptacleLevelAssignmentDao;
    }

    public RecurringExceptionDateDao getRecurringExceptionDateDao() {
        return recurringExceptionDateDao;
    }

    public RecurringExecutionDateDao getRecurringExecutionDateDao() {
        return recurringExecutionDateDao;
    }

    public ResourceGroupDao getResourceGroupDao() {
        return resourceGroupDao;
    }

    public RfLinkPropertiesDao getRfLinkPropertiesDao() {
        return rfLinkPropertiesDao;
    }

    public RingServiceDao getRingServiceDao() {
        return ringServiceDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public ServerDao getServerDao() {
        return serverDao;
    }

    public ShadeLevelAssignmentDao getShadeLevelAssignmentDao() {
        return shadeLevelAssignmentDao;
    }

    public ShadeLevelWithTiltAssignmentDao getShadeLevelWithTiltAssignmentDao() {
        return shadeLevelWithTiltAssignmentDao;
    }

    public ShadePropertiesDao getShadePropertiesDao() {
        return shadePropertiesDao;
    }

    public ShadeWithTiltPropertiesDao getShadeWithTiltPropertiesDao() {
        return shadeWithTiltPropertiesDao;
    }

    public SonosServiceDao getSonosServiceDao() {
        return sonosServiceDao;
    }

    public SpeakerDao getSpeakerDao() {
        return speakerDao;
    }

    public SpectrumPropertiesDao getSpectrumPropertiesDao() {
        return spectrumPropertiesDao;
    }

    public SpectrumTuningLevelAssignmentDao getSpectrumTuningLevelAssignmentDao() {
        return spectrumTuningLevelAssignmentDao;
    }

    public SupportedAwayModeDao getSupportedAwayModeDao() {
        return supportedAwayModeDao;
    }

    public SupportedFanModeDao getSupportedFanModeDao() {
        return supportedFanModeDao;
    }

    public SupportedOperatingModeDao getSupportedOperatingModeDao() {
        return supportedOperatingModeDao;
    }

    public SwitchedLevelAssignmentDao getSwitchedLevelAssignmentDao() {
        return switchedLevelAssignmentDao;
    }

    public SwitchedPropertiesDao getSwitchedPropertiesDao() {
        return switchedPropertiesDao;
    }

    public SystemActionDao getSystemActionDao() {
        return systemActionDao;
    }

    public SystemAwayDao getSystemAwayDao() {
        return systemAwayDao;
    }

    public SystemMetadataEntityDao getSystemMetadataEntityDao() {
        return systemMetadataEntityDao;
    }

    public TLSCredentialEntityDao getTLSCredentialEntityDao() {
        return tLSCredentialEntityDao;
    }

    public TiltAssignmentDao getTiltAssignmentDao() {
        return tiltAssignmentDao;
    }

    public TimeDao getTimeDao() {
        return timeDao;
    }

    public TimeClockDao getTimeClockDao() {
        return timeClockDao;
    }

    public TipDao getTipDao() {
        return tipDao;
    }

    public TriggerDao getTriggerDao() {
        return triggerDao;
    }

    public TuningSettingDao getTuningSettingDao() {
        return tuningSettingDao;
    }

    public UpdateRecordDao getUpdateRecordDao() {
        return updateRecordDao;
    }

    public UserPreferenceEntityDao getUserPreferenceEntityDao() {
        return userPreferenceEntityDao;
    }

    public VirtualButtonDao getVirtualButtonDao() {
        return virtualButtonDao;
    }

    public VoiceAssistantConfigDao getVoiceAssistantConfigDao() {
        return voiceAssistantConfigDao;
    }

    public VoiceAssistantServiceDao getVoiceAssistantServiceDao() {
        return voiceAssistantServiceDao;
    }

    public WarmDimAssignmentDao getWarmDimAssignmentDao() {
        return warmDimAssignmentDao;
    }

    public WhiteTunePropertiesDao getWhiteTunePropertiesDao() {
        return whiteTunePropertiesDao;
    }

    public WhiteTuningLevelAssignmentDao getWhiteTuningLevelAssignmentDao() {
        return whiteTuningLevelAssignmentDao;
    }

    public ZoneDao getZoneDao() {
        return zoneDao;
    }

    /**
     * No getter exposes the configs. The identity scopes can be reached only through the DAOs and
     * through clear().
     */
    public ZoneSceneDao getZoneSceneDao() {
        return zoneSceneDao;
    }

}
