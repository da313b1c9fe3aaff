/*
 * Converts model objects from the LEAP library into the app's stored entities and a few business
 * models, through static overloaded `from` methods that Java picks by argument type. Most
 * conversions copy hrefs and scalar fields, skip optional parts that are null, and call another
 * `from` overload for nested models. A device call therefore also converts its button groups,
 * buttons, link nodes, owned links and occupancy sensors. The class keeps no state between calls.
 * The available-control-type step of the zone-model conversion reads, inserts and deletes stored
 * records, and the control-station conversion filters devices through a strategy chosen from the
 * project. Several assignment conversions read their parent and assignable resource without null
 * checks, so those inputs must be fully populated.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.ServerTypeEnum;
import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel;
import com.dradalor.leaplib.leapmodel.AreaSceneModel;
import com.dradalor.leaplib.leapmodel.GangedDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapAdvancedTogglePropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapAffectedZoneModel;
import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.leaplib.leapmodel.LeapAssociatedResourceModel;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;
import com.dradalor.leaplib.leapmodel.LeapBridgeSystemModel;
import com.dradalor.leaplib.leapmodel.LeapButtonEngravingModel;
import com.dradalor.leaplib.leapmodel.LeapButtonGroupModel;
import com.dradalor.leaplib.leapmodel.LeapButtonModel;
import com.dradalor.leaplib.leapmodel.LeapCCOLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapCameraGroupModel;
import com.dradalor.leaplib.leapmodel.LeapCategoryModel;
import com.dradalor.leaplib.leapmodel.LeapChannelSetModel;
import com.dradalor.leaplib.leapmodel.LeapColorTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapContactModel;
import com.dradalor.leaplib.leapmodel.LeapControlStationModel;
import com.dradalor.leaplib.leapmodel.LeapCredentialsModel;
import com.dradalor.leaplib.leapmodel.LeapDayLightSavingInfoModel;
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapDualActionPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapEventModel;
import com.dradalor.leaplib.leapmodel.LeapFacadeModel;
import com.dradalor.leaplib.leapmodel.LeapFadeFighterPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapFollowsModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapJoinerParametersModel;
import com.dradalor.leaplib.leapmodel.LeapLedStatusModel;
import com.dradalor.leaplib.leapmodel.LeapLinkModel;
import com.dradalor.leaplib.leapmodel.LeapLinkNodeModel;
import com.dradalor.leaplib.leapmodel.LeapLinkStatusModel;
import com.dradalor.leaplib.leapmodel.LeapLutDateModel;
import com.dradalor.leaplib.leapmodel.LeapNLOModel;
import com.dradalor.leaplib.leapmodel.LeapNLOStartEndTimeModel;
import com.dradalor.leaplib.leapmodel.LeapNestActionModel;
import com.dradalor.leaplib.leapmodel.LeapNestPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapNestServiceModel;
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;
import com.dradalor.leaplib.leapmodel.LeapOccupancyGroupModel;
import com.dradalor.leaplib.leapmodel.LeapOccupancySensorModel;
import com.dradalor.leaplib.leapmodel.LeapPegasusLinkPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapPegasusPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapPersonDetectionModel;
import com.dradalor.leaplib.leapmodel.LeapPhaseSettingModel;
import com.dradalor.leaplib.leapmodel.LeapPresetAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapPresetModel;
import com.dradalor.leaplib.leapmodel.LeapProgrammingModel;
import com.dradalor.leaplib.leapmodel.LeapProjectModel;
import com.dradalor.leaplib.leapmodel.LeapPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapRFLinkPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapReceptacleLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapResourceGroupModel;
import com.dradalor.leaplib.leapmodel.LeapResourceModel;
import com.dradalor.leaplib.leapmodel.LeapRingPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapScheduleModel;
import com.dradalor.leaplib.leapmodel.LeapSchedulePropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapSensorAssociation;
import com.dradalor.leaplib.leapmodel.LeapServerModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSystemActionModel;
import com.dradalor.leaplib.leapmodel.LeapSystemAwayModel;
import com.dradalor.leaplib.leapmodel.LeapSystemErrorModel;
import com.dradalor.leaplib.leapmodel.LeapTimeClockModel;
import com.dradalor.leaplib.leapmodel.LeapTimeModel;
import com.dradalor.leaplib.leapmodel.LeapTimeOfDayModel;
import com.dradalor.leaplib.leapmodel.LeapTimestampModel;
import com.dradalor.leaplib.leapmodel.LeapTriggerModel;
import com.dradalor.leaplib.leapmodel.LeapTuningSettingModel;
import com.dradalor.leaplib.leapmodel.LeapUpdateRecordModel;
import com.dradalor.leaplib.leapmodel.LeapVirtualButtonModel;
import com.dradalor.leaplib.leapmodel.LeapWarmDimAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapZoneSceneModel;
import com.dradalor.leaplib.leapmodel.LeapZoneStatusModel;
import com.dradalor.leaplib.leapmodel.automaticprogramming.AutomaticProgrammingServiceModel;
import com.dradalor.leaplib.leapmodel.pairing.LeapPairingListModel;
import com.dradalor.leaplib.leapmodel.pairing.LeapPairingModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosFavoriteModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosServiceModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosSpeakerModel;
import com.dradalor.leaplib.leapmodel.twotouchextraction.LeapPairedDeviceExtractionSessionModel;
import com.dradalor.leaplib.leapmodel.voicealias.AliasModel;
import com.dradalor.leaplib.leapmodel.voicealias.PropertiesModel;
import com.dradalor.leaplib.leapmodel.voicealias.alexa.AlexaServiceModel;
import com.dradalor.leaplib.leapmodel.voicealias.googleHome.GoogleHomeServiceModel;
import com.dradalor.leaplib.leapmodel.zone.ColorTuningProperties;
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus;
import com.dradalor.leaplib.leapmodel.zone.HSVTuningLevel;
import com.dradalor.leaplib.leapmodel.zone.LeapCurveModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;
import com.dradalor.leaplib.leapmodel.zone.WhiteTuningLevel;
import com.dradalor.leaplib.leapmodel.zone.WhiteTuningLevelRange;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.model.ButtonEngravingModel;
import com.dradalor.mmw.business.model.keypad.SystemError;
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ActionTypeEnum;
import com.dradalor.mmw.common.enums.AudioAssignmentType;
import com.dradalor.mmw.common.enums.LedStateEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.Alias;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.AudioFavorite;
import com.dradalor.mmw.datastore.dao.generated.AutomaticProgrammingService;
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.CameraGroup;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.DayLightSavingInfo;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.Facade;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.JoinerParameters;
import com.dradalor.mmw.datastore.dao.generated.Led;
import com.dradalor.mmw.datastore.dao.generated.Link;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.OccupancySensor;
import com.dradalor.mmw.datastore.dao.generated.Pairing;
import com.dradalor.mmw.datastore.dao.generated.PairingDetail;
import com.dradalor.mmw.datastore.dao.generated.PegasusCredential;
import com.dradalor.mmw.datastore.dao.generated.PegasusLinkProperties;
import com.dradalor.mmw.datastore.dao.generated.PegasusProperties;
import com.dradalor.mmw.datastore.dao.generated.PhaseSetting;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModelPresetAssociation;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.ReceptacleLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ResourceGroup;
import com.dradalor.mmw.datastore.dao.generated.RfLinkProperties;
import com.dradalor.mmw.datastore.dao.generated.RingService;
import com.dradalor.mmw.datastore.dao.generated.Schedule;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.Time;
import com.dradalor.mmw.datastore.dao.generated.TimeClock;
import com.dradalor.mmw.datastore.dao.generated.Trigger;
import com.dradalor.mmw.datastore.dao.generated.TuningSetting;
import com.dradalor.mmw.datastore.dao.generated.UpdateRecord;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantConfig;
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantService;
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuneProperties;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.generated.ZoneScene;
import com.dradalor.mmw.datastore.dao.model.Follows;
import com.dradalor.mmw.datastore.dao.model.LutDate;
import com.dradalor.mmw.datastore.dao.model.NestAction;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExceptionDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExecutionDate;
import com.dradalor.mmw.datastore.dao.model.PersonDetection;
import com.dradalor.mmw.datastore.dao.model.RecurringExceptionDate;
import com.dradalor.mmw.datastore.dao.model.RecurringExecutionDate;
import com.dradalor.mmw.datastore.dao.model.TimeOfDay;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.mmw.strategy.deviceutil.IDeviceUtilsStrategy;
import com.dradalor.model.enums.AstronomicTypeEnum;
import com.dradalor.model.enums.TimeEventTypeEnum;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * All converters are static overloads of `from`, chosen at compile time by the static type of the
 * argument. Adding an overload whose parameter type is related to an existing one can therefore
 * change which method existing calls bind to.
 */
public class LeapToDao {
    /**
     * The fully qualified class name serves as the log tag for the programming-model and
     * device-class error messages.
     */
    private static final String LOGGER_TAG = LeapToDao.class.getName();

    /**
     * Sentinel stored in spectrum properties when a zone status lacks a value. The cct gets it
     * when the white tuning level is missing, and vibrancy gets it when auto vibrancy is Enabled
     * but no vibrancy number is sent. It is package-private, so code in the same package can
     * compare against it.
     */
    static final int NO_VALUE = Integer.MIN_VALUE;

    /**
     * Builds a partial device from a heard-device report: engraving kit, serial number, and a type
     * mapped from the type string. The href and other fields keep whatever the new entity starts
     * with. It uses setDeviceType, as the ganged-device conversion does, whereas the full
     * device-model conversion uses setType.
     */
    public static Device from(@NonNull LeapDeviceHeardModel leap) {
        Device dao = new Device();
        dao.setEngravingKit(leap.getEngravingKit());
        dao.setSerialNumber(leap.getSerialNumber());
        dao.setDeviceType(DeviceTypeEnum.getDeviceTypeFromLeapString(leap.getType()));
        return dao;
    }

    /**
     * Passes href, name, speaker type and parent to the constructor in that order. The speaker
     * type is stored by its enum constant name, so getSpeakerType must be non-null or name()
     * throws NullPointerException.
     */
    public static Speaker from(SonosSpeakerModel leap) {
        return new Speaker(leap.getHref(), leap.getName(), leap.getSpeakerType().name(), leap.getParent());
    }

    /**
     * Passes href, name and parent straight to the constructor, with no null handling.
     */
    public static AudioFavorite from(SonosFavoriteModel leap) {
        return new AudioFavorite(leap.getHref(), leap.getName(), leap.getParent());
    }

    /**
     * When the model has no properties block, the favorite household is stored as an empty string
     * instead of null, so the constructor always receives a String.
     */
    public static SonosService from(SonosServiceModel leap) {
        return new SonosService(leap.getHref(),
                                leap.getName(),
                                leap.getType(),
                                leap.getSonosProperties() != null
                                        ? leap.getSonosProperties().getFavoriteHousehold()
                                        : "");
    }

    /**
     * The zone resource list is always non-null: a null zone list leaves the empty list created
     * first, and otherwise the list overload returns a new list. Every entry uses this group's
     * href as its parent.
     */
    public static ResourceGroup from(LeapResourceGroupModel leap) {
        List<AffectedResource> zoneResources = new ArrayList<>();
        if (leap.getZones() != null) {
            zoneResources = from(leap.getZones(), leap.getHref());
        }

        ResourceGroup resourceGroup = new ResourceGroup(leap.getHref());
        resourceGroup.setZoneResources(zoneResources);
        return resourceGroup;
    }

    /**
     * Shared by the resource group, system away and NLO conversions. Each entry keeps its own
     * href, records parentHref, and takes the href of its nested resource as the child link. For
     * example, an entry "/a/1" whose resource is "/zone/5", under parent "/group/2", becomes
     * AffectedResource("/a/1", "/group/2", "/zone/5"). A null list or a null nested resource
     * throws NullPointerException, so callers test the list for null first.
     */
    public static List<AffectedResource> from(List<LeapResourceModel> leapList, String parentHref) {
        List<AffectedResource> daoList = new ArrayList<>();
        for (LeapResourceModel leapResourceModel : leapList) {
            daoList.add(
                    new AffectedResource(leapResourceModel.getHref(),
                            parentHref,
                            leapResourceModel.getResource().getHref()));
        }
        return daoList;
    }

    /**
     * The href passed to the constructor is the only field certain to be filled. Follows, camera
     * group, enabled state, parent and triggers are each copied only when the model carries them.
     */
    public static DetectionGroup from(LeapDetectionGroupModel leap) {
        DetectionGroup daoDetectionGroup = new DetectionGroup(leap.getHref());
        if (leap.getFollows() != null)
            daoDetectionGroup.setFollows(leap.getFollows().getHref());

        if (leap.getCameraGroup() != null)
            daoDetectionGroup.setCameraGroup(from(leap.getCameraGroup()));

        // The enum becomes a boolean: Enabled gives true, any other non-null state gives false,
        // and a null state leaves the field as the entity has it.
        if (leap.getEnabledState() != null)
            daoDetectionGroup.setEnabled(leap.getEnabledState() == EnableStateEnum.Enabled);

        if (leap.getParent() != null)
            daoDetectionGroup.setParentHref(leap.getParent().getHref());

        // Both the trigger group and its trigger list must be present. The list is copied before
        // the loop, and only each trigger's uuid is carried over, the same mapping the
        // single-trigger overload performs.
        if (leap.getTriggerGroup() != null && leap.getTriggerGroup().getTriggers() != null) {
            List<LeapTriggerModel> triggers = new ArrayList<>(leap.getTriggerGroup().getTriggers());
            List<Trigger> arrayList = new ArrayList<>(triggers.size());
            for (LeapTriggerModel leapTriggerModel : triggers) {
                Trigger daoTrigger = new Trigger();
                daoTrigger.setUuid(leapTriggerModel.getUuid());
                arrayList.add(daoTrigger);
            }
            daoDetectionGroup.setTriggers(arrayList);
        }
        return daoDetectionGroup;
    }

    /**
     * Keeps only the href of the followed resource.
     */
    public static Follows from(LeapFollowsModel leap) {
        Follows daoFollows = new Follows();
        daoFollows.setHref(leap.getHref());
        return daoFollows;
    }

    /**
     * Uuid-only mapping, the same one the detection-group loop performs inline.
     */
    @NonNull
    public static Trigger from(@NonNull LeapTriggerModel leap) {
        Trigger dao = new Trigger();
        dao.setUuid(leap.getUuid());
        return dao;
    }

    /**
     * The assignment strategy is stored by its enum constant name, so renaming that constant
     * changes the persisted text. A null strategy leaves the field unset.
     */
    private static CameraGroup from(LeapCameraGroupModel leap) {
        CameraGroup daoCameraGroup = new CameraGroup(leap.getHref());
        if (leap.getAssignmentStrategy() != null) {
            daoCameraGroup.setAssignmentStrategy(leap.getAssignmentStrategy().name());
        }
        return daoCameraGroup;
    }

    /**
     * Also reached from the zone-model conversion with an area model holding only an href. That
     * call yields an area whose other fields are whatever that bare model returns.
     */
    @NonNull
    public static Area from(@NonNull LeapAreaModel leap) {
        // Category type and parent href fall back to null when their wrapper objects are absent,
        // and the setters below receive those nulls.
        String areaCategoryType = leap.getCategory() != null ? leap.getCategory().getType() : null;
        String parentAreaHref = leap.getParent() != null ? leap.getParent().getHref() : null;

        Area dao = new Area();
        dao.setHref(leap.getHref());
        dao.setName(leap.getName());
        dao.setAreaCategoryType(areaCategoryType);
        dao.setParentAreaHref(parentAreaHref);
        // Only the href of the first occupancy group is stored. A null or empty list leaves the
        // occupancy group href unset.
        if (!CommonUtils.isNullOrEmpty(leap.getOccupancyGroups())) {
            dao.setOccupancyGroupHref(leap.getOccupancyGroups().get(0).getHref());
        }
        dao.setIsLeaf(leap.getLeaf());
        dao.setSortOrder(leap.getSortOrder());

        return dao;
    }

    /**
     * Latitude, longitude, time zone and association mode are copied only when the bridge sends
     * them. Missing ones stay as the new entity has them, so the entity never receives an explicit
     * null for these.
     */
    public static BridgeSystem from(LeapBridgeSystemModel leap) {
        BridgeSystem daoBridgeSystem = new BridgeSystem();
        daoBridgeSystem.setHref(leap.getHref());
        if (leap.getLatitude() != null)
            daoBridgeSystem.setLatitude(leap.getLatitude());

        if (leap.getLongitude() != null)
            daoBridgeSystem.setLongitude(leap.getLongitude());

        if (leap.getTimeZone() != null)
            daoBridgeSystem.setTimeZone(leap.getTimeZone());

        if (leap.getInAssociationMode() != null)
            daoBridgeSystem.setInAssociationMode(leap.getInAssociationMode());

        return daoBridgeSystem;
    }

    /**
     * The stored flag is true only when the properties block exists and reports enabled. A missing
     * properties block reads as disabled rather than failing.
     */
    public static AutomaticProgrammingService from(AutomaticProgrammingServiceModel leap) {
        return new AutomaticProgrammingService(
                leap.getHref(),
                leap.getName(),
                leap.getType(),
                leap.getAutomaticProgrammingProperties() != null && leap.getAutomaticProgrammingProperties().isEnabled());
    }

    /**
     * The installer name comes from the display form of the contact's name. Role and each
     * organization field are copied only when non-null, and a missing organization leaves all four
     * company fields unset.
     */
    @NonNull
    public static ContractorInfo from(@NonNull LeapContactModel leap) {
        ContractorInfo dao = new ContractorInfo();
        dao.setHref(leap.getHref());
        if (leap.getName() != null)
            dao.setInstallerName(leap.getName().getDisplay());

        if (leap.getRole() != null)
            dao.setRole(leap.getRole());

        if (leap.getOrganization() != null) {
            if (leap.getOrganization().getName() != null)
                dao.setCompanyName(leap.getOrganization().getName());

            if (leap.getOrganization().getEmail() != null)
                dao.setCompanyEmail(leap.getOrganization().getEmail());

            if (leap.getOrganization().getPhone() != null)
                dao.setCompanyPhone(leap.getOrganization().getPhone());

            // The organization's account number goes into the account-number field of the
            // contractor entity.
            if (leap.getOrganization().getAccountNumber() != null)
                dao.setDradalorAccountNumber(leap.getOrganization().getAccountNumber());

        }
        return dao;
    }

    /**
     * Name, programmed flag and button number are copied directly. Programming model, category and
     * parent are optional and checked one by one.
     */
    @NonNull
    public static VirtualButton from(@NonNull LeapVirtualButtonModel leap) {
        VirtualButton dao = new VirtualButton();
        dao.setHref(leap.getHref());
        dao.setName(leap.getName());
        dao.setIsProgrammed(leap.getIsProgrammed());
        dao.setButtonNumber(leap.getButtonNumber());

        // The programming model is attached as a stub built from its href alone. No type or preset
        // links are converted here.
        LeapHrefModel programmingModel = leap.getProgrammingModel();
        if (programmingModel != null) {
            dao.setProgrammingModel(new ProgrammingModel(programmingModel.getHref()));
        }

        // Type and subtype are read from the same category object, so either both are set or
        // neither is.
        LeapCategoryModel category = leap.getCategory();
        if (category != null) {
            dao.setCategoryType(category.getType());
            dao.setCategorySubType(category.getSubType());
        }

        // The parent href is handed to the setter that accepts a parent href without a resource
        // type.
        if (leap.getParent() != null) {
            dao.setParentHrefWithoutKnowingResourceType(leap.getParent().getHref());
        }
        return dao;
    }

    /**
     * Only href and the two trims are copied. Each trim is optional and rounded on its own.
     */
    public static TuningSetting from(@NonNull LeapTuningSettingModel leap) {
        TuningSetting dao = new TuningSetting();
        dao.setHref(leap.getHref());
        // Trims are rounded to a whole number but kept as double. 99.6 becomes 100.0, 12.5 becomes
        // 13.0 because Math.round rounds halves up, and -0.5 becomes 0.0.
        if (leap.getHighEndTrim() != null) {
            dao.setHighEndTrim((double) Math.round(leap.getHighEndTrim()));
        }
        if (leap.getLowEndTrim() != null) {
            dao.setLowEndTrim((double) Math.round(leap.getLowEndTrim()));
        }
        return dao;
    }

    /**
     * Copies href and direction unchanged.
     */
    public static PhaseSetting from(@NonNull LeapPhaseSettingModel leap) {
        PhaseSetting dao = new PhaseSetting();
        dao.setHref(leap.getHref());
        dao.setDirection(leap.getDirection());
        return dao;
    }

    /**
     * Builds a preset with its child preset assignments and a flattened list of audio assignments
     * drawn from six separate source lists.
     */
    public static Preset from(@NonNull LeapPresetModel leap) {
        Preset dao = new Preset();
        dao.setHref(leap.getHref());
        if (leap.getName() != null) {
            dao.setName(leap.getName());
        }
        if (leap.getParent() != null) {
            dao.setParentHref(leap.getParent());
        }
        // Each child assignment goes through the preset-assignment overload. A null list leaves
        // the assignments unset, while an empty list stores an empty list.
        if (leap.getChildPresetAssignment() != null) {
            List<PresetAssignment> list = new ArrayList<>();
            for (LeapPresetAssignmentModel assignment : leap.getChildPresetAssignment()) {
                list.add(from(assignment));
            }
            dao.setPresetAssignments(list);
        }
        //generate audio assignment for play, next, and favorite cycle
        List<AudioAssignment> audioAssignments = new ArrayList<>();
        // Six lists are gathered into one in fixed order: play/pause toggle, favorite cycle, next
        // track, play, raise/lower, pause. Each entry keeps its source href, is tagged with the
        // enum name of its kind, and points back to this preset's href.
        if (leap.getPlayPauseToggleAssignments() != null) {
            for (LeapHrefModel leapHrefModel : leap.getPlayPauseToggleAssignments()) {
                AudioAssignment audioAssignment = new AudioAssignment();
                audioAssignment.setHref(leapHrefModel.getHref());
                audioAssignment.setAssignmentType(AudioAssignmentType.PlayPauseToggle.name());
                audioAssignment.setPresetHref(leap.getHref());
                audioAssignments.add(audioAssignment);
            }
        }
        if (leap.getFavoriteCycleAssignments() != null) {
            for (LeapHrefModel leapHrefModel : leap.getFavoriteCycleAssignments()) {
                AudioAssignment audioAssignment = new AudioAssignment();
                audioAssignment.setHref(leapHrefModel.getHref());
                audioAssignment.setAssignmentType(AudioAssignmentType.FavoriteCycle.name());
                audioAssignment.setPresetHref(leap.getHref());
                audioAssignments.add(audioAssignment);
            }
        }

        if (leap.getNextTrackAssignments() != null) {
            for (LeapHrefModel leapHrefModel : leap.getNextTrackAssignments()) {
                AudioAssignment audioAssignment = new AudioAssignment();
                audioAssignment.setHref(leapHrefModel.getHref());
                audioAssignment.setAssignmentType(AudioAssignmentType.Next.name());
                audioAssignment.setPresetHref(leap.getHref());
                audioAssignments.add(audioAssignment);
            }
        }

        // Entries from getSonosPlayAssignments are tagged Play, which is distinct from the
        // PlayPauseToggle entries above.
        if (leap.getSonosPlayAssignments() != null) {
            for (LeapHrefModel leapHrefModel : leap.getSonosPlayAssignments()) {
                AudioAssignment audioAssignment = new AudioAssignment();
                audioAssignment.setHref(leapHrefModel.getHref());
                audioAssignment.setAssignmentType(AudioAssignmentType.Play.name());
                audioAssignment.setPresetHref(leap.getHref());
                audioAssignments.add(audioAssignment);
            }
        }

        // generate audio assignment for raiseLower and pause
        if (leap.getRaiseLowerAssignments() != null) {
            for (LeapHrefModel leapHrefModel : leap.getRaiseLowerAssignments()) {
                AudioAssignment audioAssignment = new AudioAssignment();
                audioAssignment.setHref(leapHrefModel.getHref());
                audioAssignment.setAssignmentType(AudioAssignmentType.RaiseLower.name());
                audioAssignment.setPresetHref(leap.getHref());
                audioAssignments.add(audioAssignment);
            }
        }

        if (leap.getPauseAssignments() != null) {
            for (LeapHrefModel leapHrefModel : leap.getPauseAssignments()) {
                AudioAssignment audioAssignment = new AudioAssignment();
                audioAssignment.setHref(leapHrefModel.getHref());
                audioAssignment.setAssignmentType(AudioAssignmentType.Pause.name());
                audioAssignment.setPresetHref(leap.getHref());
                audioAssignments.add(audioAssignment);
            }
        }
        // Audio assignments are set only when at least one was found. A preset with none leaves
        // the field unset instead of receiving an empty list.
        if (!CommonUtils.isNullOrEmpty(audioAssignments)) {
            dao.setAudioAssignments(audioAssignments);
        }

        return dao;
    }

    /**
     * Parent and assignable resource are read without null checks, so both must be present or
     * NullPointerException is thrown. The parent href links to the preset and the resource href
     * links to the zone.
     */
    public static FanSpeedAssignment from(@NonNull LeapFanSpeedAssignmentModel leap) {
        FanSpeedAssignment dao = new FanSpeedAssignment();
        dao.setHref(leap.getHref());
        dao.setSpeed(leap.getSpeed());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        return dao;
    }

    /**
     * Copies level, tilt and action along with the preset and zone links, which must both be
     * present. A zone scene, when present, is converted through the zone-scene overload.
     */
    public static ShadeLevelWithTiltAssignment from(@NonNull LeapShadeLevelWithTiltAssignmentModel leap) {
        ShadeLevelWithTiltAssignment dao = new ShadeLevelWithTiltAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());
        dao.setTilt(leap.getTilt());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        dao.setAction(leap.getAction());
        if (leap.getZoneScene() != null) {
            dao.setZoneScene(from(leap.getZoneScene()));
        }
        return dao;
    }

    /**
     * Converts a spectrum tuning assignment, including vibrancy, HSV, kelvin and curve dimming.
     * Preset and zone links are null-checked here, unlike the dimmed or shade assignments.
     */
    public static SpectrumTuningLevelAssignment from(@NonNull LeapSpectrumTuningLevelAssignmentModel leap) {
        SpectrumTuningLevelAssignment dao = new SpectrumTuningLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());
        dao.setVibrancy(leap.getVibrancy());
        // An explicit vibrancy forces auto vibrancy to Disabled whatever the model reports. Only
        // when vibrancy is null is the model's own auto state copied, which may itself be null.
        // For example, vibrancy 40 with auto Enabled is stored as 40 and Disabled.
        if (leap.getVibrancy() != null) {
            dao.setAutoVibrancyState(EnableStateEnum.Disabled);
        } else {
            dao.setAutoVibrancyState(leap.getAutoVibrancyState());
        }

        // Hue and saturation come from the HSV level and cct from the white tuning kelvin. Each
        // part is written only when its sub-object exists.
        ColorTuningStatus colorTuningStatus = leap.getColorTuningStatus();
        if (colorTuningStatus != null) {
            HSVTuningLevel hsvtuningLevel = colorTuningStatus.getHSVTuningLevel();
            if (hsvtuningLevel != null) {
                dao.setHue(hsvtuningLevel.getHue());
                dao.setSaturation(hsvtuningLevel.getSaturation());
            }

            WhiteTuningLevel whiteTuningLevel = colorTuningStatus.getWhiteTuningLevel();
            if (whiteTuningLevel != null) {
                dao.setCct(whiteTuningLevel.getKelvin());
            }

            // Inside a present color tuning status, the curve href is set explicitly to null when
            // the curve block or its inner href is missing. When the whole status is absent, this
            // branch is skipped and the curve href is never written.
            LeapCurveModel curveDimming = colorTuningStatus.getCurveDimming();
            if (curveDimming != null && curveDimming.getCurve() != null) {
                dao.setCurveDimmingHref(curveDimming.getCurve().getHref());
            } else {
                dao.setCurveDimmingHref(null);
            }
        }

        if (leap.getParent() != null) {
            dao.setPresetHref(leap.getParent().getHref());
        }

        if (leap.getAssignableResource() != null) {
            dao.setZoneHref(leap.getAssignableResource().getHref());
        }

        // Fade and delay are copied as given, with no rounding or null check.
        dao.setFade(leap.getFadeTime());
        dao.setDelay(leap.getDelayTime());
        return dao;
    }

    /**
     * Produces the same entity type as the spectrum overload, from a color tuning model. The
     * difference is that vibrancy and auto vibrancy are never written, so they keep the entity's
     * initial values.
     */
    public static SpectrumTuningLevelAssignment from(@NonNull LeapColorTuningLevelAssignmentModel leap) {
        SpectrumTuningLevelAssignment dao = new SpectrumTuningLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());

        ColorTuningStatus colorTuningStatus = leap.getColorTuningStatus();
        if (colorTuningStatus != null) {
            HSVTuningLevel hsvtuningLevel = colorTuningStatus.getHSVTuningLevel();
            if (hsvtuningLevel != null) {
                dao.setHue(hsvtuningLevel.getHue());
                dao.setSaturation(hsvtuningLevel.getSaturation());
            }

            WhiteTuningLevel whiteTuningLevel = colorTuningStatus.getWhiteTuningLevel();
            if (whiteTuningLevel != null) {
                dao.setCct(whiteTuningLevel.getKelvin());
            }

            LeapCurveModel curveDimming = colorTuningStatus.getCurveDimming();
            if (curveDimming != null && curveDimming.getCurve() != null) {
                dao.setCurveDimmingHref(curveDimming.getCurve().getHref());
            } else {
                dao.setCurveDimmingHref(null);
            }
        }

        if (leap.getParent() != null) {
            dao.setPresetHref(leap.getParent().getHref());
        }

        if (leap.getAssignableResource() != null) {
            dao.setZoneHref(leap.getAssignableResource().getHref());
        }

        dao.setFade(leap.getFadeTime());
        dao.setDelay(leap.getDelayTime());
        return dao;
    }

    /**
     * Zone and preset links are set only when present. The kelvin is set only when a white tuning
     * level exists, while level, fade and delay are copied unconditionally.
     */
    public static WhiteTuningLevelAssignment from(@NonNull LeapWhiteTuningLevelAssignmentModel leap) {
        WhiteTuningLevelAssignment dao = new WhiteTuningLevelAssignment();
        dao.setHref(leap.getHref());

        LeapHrefModel assignableResource = leap.getAssignableResource();
        if (assignableResource != null) {
            dao.setZoneHref(assignableResource.getHref());
        }

        LeapHrefModel parent = leap.getParent();
        if (parent != null) {
            dao.setPresetHref(parent.getHref());
        }

        WhiteTuningLevel whiteTuningLevel = leap.getWhiteTuningLevel();
        if (whiteTuningLevel != null) {
            dao.setKelvin(whiteTuningLevel.getKelvin());
        }

        dao.setLevel(leap.getLevel());
        dao.setFadeTime(leap.getFadeTime());
        dao.setDelayTime(leap.getDelayTime());

        return dao;
    }

    /**
     * Follows the white-tuning pattern for zone and preset links, then copies level, fade and
     * delay.
     */
    public static WarmDimAssignment from(@NonNull LeapWarmDimAssignmentModel leap) {
        WarmDimAssignment dao = new WarmDimAssignment();

        dao.setHref(leap.getHref());

        LeapHrefModel assignableResource = leap.getAssignableResource();
        if (assignableResource != null) {
            dao.setZoneHref(assignableResource.getHref());
        }

        LeapHrefModel parent = leap.getParent();
        if (parent != null) {
            dao.setPresetHref(parent.getHref());
        }

        dao.setLevel(leap.getLevel());
        dao.setFadeTime(leap.getFadeTime());
        dao.setDelayTime(leap.getDelayTime());
        // The curve dimming chain is read without checks. A warm-dim model must carry a curve
        // dimming block with a curve, or NullPointerException is thrown after the other fields are
        // already set.
        dao.setCurveDimmingHref(leap.getCurveDimming().getCurve().getHref());
        return dao;
    }

    /**
     * Copies level, fade and delay. Parent and assignable resource must both be non-null because
     * their hrefs are read directly.
     */
    public static DimmedLevelAssignment from(@NonNull LeapDimmedLevelAssignmentModel leap) {
        DimmedLevelAssignment dao = new DimmedLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());
        dao.setFade(leap.getFadeTime());
        dao.setDelay(leap.getDelayTime());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        return dao;
    }

    /**
     * The level comes from getSwitchedLevel, and no fade is carried over, only delay. The preset
     * and zone links need a non-null parent and assignable resource.
     */
    @NonNull
    public static SwitchedLevelAssignment from(@NonNull LeapSwitchedLevelAssignmentModel leap) {
        SwitchedLevelAssignment dao = new SwitchedLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getSwitchedLevel());
        dao.setDelay(leap.getDelayTime());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        return dao;
    }

    /**
     * The same shape as the tilt variant minus the tilt value: level, delay, action, required
     * preset and zone links, and an optional zone scene.
     */
    public static ShadeLevelAssignment from(@NonNull LeapShadeLevelAssignmentModel leap) {
        ShadeLevelAssignment dao = new ShadeLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());
        dao.setDelay(leap.getDelayTime());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        dao.setAction(leap.getAction());
        if (leap.getZoneScene() != null) {
            dao.setZoneScene(from(leap.getZoneScene()));
        }
        return dao;
    }

    /**
     * Level and delay only, with no fade. Parent and assignable resource are required.
     */
    public static CCOLevelAssignment from(@NonNull LeapCCOLevelAssignmentModel leap) {
        CCOLevelAssignment dao = new CCOLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());
        dao.setDelay(leap.getDelayTime());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        return dao;
    }

    /**
     * The same field set as the CCO assignment: level, delay, and required preset and zone links.
     */
    public static ReceptacleLevelAssignment from(@NonNull LeapReceptacleLevelAssignmentModel leap) {
        ReceptacleLevelAssignment dao = new ReceptacleLevelAssignment();
        dao.setHref(leap.getHref());
        dao.setLevel(leap.getLevel());
        dao.setDelay(leap.getDelayTime());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        return dao;
    }

    /**
     * Copies href, link type and link number, then at most one properties block.
     */
    @NonNull
    public static Link from(@NonNull LeapLinkModel leap) {
        Link dao = new Link();
        dao.setHref(leap.getHref());
        dao.setLinkType(leap.getLinkType());
        dao.setLinkNumber(leap.getLinkNumber());

        // Properties are chosen by priority: the type X properties first, then the Pegasus ones,
        // then RF. The first two both fill the PegasusLinkProperties slot, so when a link carries
        // both, only the type X block is stored.
        if (leap.getClearConnectTypeXLinkProperties() != null) {
            dao.setPegasusLinkProperties(from(leap.getClearConnectTypeXLinkProperties()));
        } else if (leap.getPegasusLinkProperties() != null) {
            dao.setPegasusLinkProperties(from(leap.getPegasusLinkProperties()));
        } else if (leap.getRfLinkProperties() != null) {
            dao.setRfLinkProperties(from(leap.getRfLinkProperties()));
        }

        return dao;
    }

    /**
     * Produces a link holding only its href and operating modes. The nested link reference must be
     * non-null.
     */
    @NonNull
    public static Link from(@NonNull LeapLinkStatusModel leap) {

        Link dao = new Link();
        dao.setHref(leap.getLink().getHref());
        dao.setOperatingModes(leap.getOperatingModes());
        return dao;
    }

    /**
     * Copies channel, PAN id, extended PAN id, network name and network master key unchanged, with
     * no validation.
     */
    @NonNull
    public static PegasusLinkProperties from(@NonNull LeapPegasusLinkPropertiesModel leap) {
        PegasusLinkProperties dao = new PegasusLinkProperties();
        dao.setChannel(leap.getChannel());
        dao.setPanId(leap.getPanId());
        dao.setExtendedPanId(leap.getExtendedPanId());
        dao.setNetworkName(leap.getNetworkName());
        dao.setNetworkMasterKey(leap.getNetworkMasterKey());
        return dao;
    }

    /**
     * Copies the current and default channel only.
     */
    @NonNull
    public static RfLinkProperties from(@NonNull LeapRFLinkPropertiesModel leap) {
        RfLinkProperties dao = new RfLinkProperties();
        dao.setChannel(leap.getChannel());
        dao.setDefaultChannel(leap.getDefaultChannel());
        return dao;
    }

    /**
     * Uses getDelay rather than a delay-time getter. Preset and zone links are required, and a
     * zone scene is optional.
     */
    public static TiltAssignment from(@NonNull LeapTiltAssignmentModel leap) {
        TiltAssignment dao = new TiltAssignment();
        dao.setHref(leap.getHref());
        dao.setDelay(leap.getDelay());
        dao.setTilt(leap.getTilt());
        dao.setPresetHref(leap.getParent().getHref());
        dao.setZoneHref(leap.getAssignableResource().getHref());
        dao.setAction(leap.getAction());
        if (leap.getZoneScene() != null) {
            dao.setZoneScene(from(leap.getZoneScene()));
        }
        return dao;
    }

    /**
     * Builds a link node with its frequency, owning device, Pegasus properties and link href.
     */
    @NonNull
    public static LinkNode from(@NonNull LeapLinkNodeModel leap) {
        // Frequency stays null unless both RF properties and a channel set are present.
        String frequency = null;

        if (leap.getRFProperties() != null) {
            LeapChannelSetModel channelSet = leap.getRFProperties().getChannelSet();
            frequency = channelSet != null ? channelSet.getFrequency() : null;
        }

        LinkNode dao = new LinkNode();
        dao.setHref(leap.getHref());
        dao.setLinkNodeType(leap.getLinkNodeType());
        dao.setFrequency(frequency);
        // The parent device model contributes only its href. No full device conversion happens
        // here.
        LeapDeviceModel parent = leap.getParent();
        if (parent != null) {
            dao.setDeviceHref(parent.getHref());
        }

        if (leap.getPegasusProperties() != null) {
            dao.setPegasusProperties(from(leap.getPegasusProperties()));
        }
        // The associated link takes priority over the getBleapLink link when both are present.
        // With neither, the link href is left unset.
        if (leap.getAssociatedLink() != null) {
            dao.setLinkHref(leap.getAssociatedLink().getHref());
        } else if (leap.getBleapLink() != null) {
            dao.setLinkHref(leap.getBleapLink().getHref());
        }
        return dao;
    }

    /**
     * Package-private helper for the link-node conversion. It stores the IPv6 address from
     * getBleapIpV6Address and converts the update record and credentials through their own
     * overloads when present.
     */
    static PegasusProperties from(LeapPegasusPropertiesModel leapPegasusPropertiesModel) {
        PegasusProperties pegasusProperties = new PegasusProperties();
        pegasusProperties.setIpV6Address(leapPegasusPropertiesModel.getBleapIpV6Address());
        if (leapPegasusPropertiesModel.getUpdateRecord() != null) {
            pegasusProperties.setUpdateRecord(from(leapPegasusPropertiesModel.getUpdateRecord()));
        }
        LeapCredentialsModel leapCredentialsModel = leapPegasusPropertiesModel.getCredentials();
        if (leapCredentialsModel != null) {
            pegasusProperties.setPegasusCredential(from(leapCredentialsModel));
        }
        return pegasusProperties;
    }

    /**
     * Keeps the credential type and, when present, the joiner parameters.
     */
    static PegasusCredential from(LeapCredentialsModel leapCredentialsModel) {
        PegasusCredential pegasusCredential = new PegasusCredential();
        pegasusCredential.setCredentialType(leapCredentialsModel.getCredentialType());
        if (leapCredentialsModel.getJoinerParameters() != null) {
            pegasusCredential.setJoinerParameters(from(leapCredentialsModel.getJoinerParameters()));
        }
        return pegasusCredential;
    }

    /**
     * Maps the id to the joiner id and copies the secret unchanged.
     */
    static JoinerParameters from(LeapJoinerParametersModel leapJoinerParametersModel) {
        JoinerParameters joinerParameters = new JoinerParameters();
        joinerParameters.setJoinerId(leapJoinerParametersModel.getId());
        joinerParameters.setSecret(leapJoinerParametersModel.getSecret());
        return joinerParameters;
    }

    /**
     * The timestamp becomes epoch milliseconds through the timestamp-to-Calendar overload. That
     * overload's defaults for omitted parts and its UTC handling therefore apply here too.
     */
    static UpdateRecord from(LeapUpdateRecordModel leapUpdateRecordModel) {
        UpdateRecord updateRecord = new UpdateRecord();
        updateRecord.setUpdaterGUID(leapUpdateRecordModel.getUpdaterGUID());
        if (leapUpdateRecordModel.getUpdateTimestamp() != null) {
            Calendar calendar = from(leapUpdateRecordModel.getUpdateTimestamp());
            updateRecord.setUpdateTimestamp(calendar.getTimeInMillis());
        }
        return updateRecord;
    }


    /**
     * Copies href, type and enable state, then adds network interfaces and type-specific links
     * according to the parsed server type.
     */
    @NonNull
    public static Server from(@NonNull LeapServerModel leap) {
        Server dao = new Server();
        dao.setHref(leap.getHref());
        dao.setType(leap.getType());
        dao.setEnableState(leap.getEnableState());
        if (leap.getMACAddress() != null) {
            dao.setMacAddress(leap.getMACAddress());
        }

        // The interface list stays null, not empty, when the server lists none. Each entry is a
        // stub holding only its href.
        List<NetworkInterface> daoList = null;
        if (!CommonUtils.isNullOrEmpty(leap.getNetworkInterfaces())) {
            daoList = new ArrayList<>(leap.getNetworkInterfaces().size());
            for (LeapHrefModel leapHrefModel : leap.getNetworkInterfaces()) {
                NetworkInterface daoNetworkInterface = new NetworkInterface();
                daoNetworkInterface.setHref(leapHrefModel.getHref());
                daoList.add(daoNetworkInterface);
            }
        }

        // For LIP, the integration href is taken from the LIP ids, so LIP properties must be
        // present. LEAP servers may also get a pairing stub. Any other type, including what
        // safeValueOf returns for unknown strings, gets no network interfaces at all.
        switch (ServerTypeEnum.safeValueOf(leap.getType())) {
            case LIP:
                dao.setIntegrationHref(leap.getLipProperties().getLipIds().getHref());
                dao.setNetworkInterfaces(daoList);
                break;
            case LEAP:
                dao.setNetworkInterfaces(daoList);
                LeapPropertiesModel leapPropertiesModel = leap.getLeapProperties();
                // A pairing stub is attached only when the properties block, the pairing reference
                // and a non-empty href all exist.
                if (leapPropertiesModel != null && leapPropertiesModel.getPairing() != null
                        && !CommonUtils.isNullOrEmpty(leapPropertiesModel.getPairing().getHref())) {
                    dao.setPairing(new Pairing(leapPropertiesModel.getPairing().getHref()));
                }
                break;
            default:
                break;
        }

        return dao;
    }

    /**
     * Builds an occupancy group with its area, programming model, sensors and the occupied and
     * unoccupied schedules.
     */
    @NonNull
    public static OccupancyGroup from(@NonNull LeapOccupancyGroupModel leap) {
        OccupancyGroup occupancyGroup = new OccupancyGroup();
        occupancyGroup.setHref(leap.getHref());
        // The area comes from the first associated area. The list must be non-empty and its first
        // entry must hold an area, otherwise an exception is thrown.
        occupancyGroup.setAreaHref(leap.getAssociatedAreas().get(0).getArea().getHref());
        occupancyGroup.setProgrammingType(leap.getProgrammingType());
        LeapHrefModel programmingModelHref = leap.getProgrammingModelHref();
        if (programmingModelHref != null) {
            occupancyGroup.setProgrammingModel(new ProgrammingModel(programmingModelHref.getHref()));
        }
        //setting occupancy sensors
        if (!CommonUtils.isNullOrEmpty(leap.getAssociatedSensors())) {
            // Each sensor association becomes an OccupancySensor keyed by the sensor's href and
            // linked back to this group's href. The sensor reference inside every association must
            // be non-null.
            List<OccupancySensor> occupancySensorList = new ArrayList<>(leap.getAssociatedSensors().size());
            for (LeapSensorAssociation leapSensorAssociation : leap.getAssociatedSensors()) {
                OccupancySensor occupancySensor = new OccupancySensor();
                occupancySensor.setHref(leapSensorAssociation.getSensor().getHref());
                occupancySensor.setOccupancyGroupHref(occupancyGroup.getHref());
                occupancySensorList.add(occupancySensor);
            }
            if (!CommonUtils.isNullOrEmpty(occupancySensorList)) {
                occupancyGroup.setOccupancySensors(occupancySensorList);
            }
        }

        // setting occupiedSchedule
        if (leap.getOccupiedActionSchedule() != null) {
            // Both schedules go through the schedule overload, which keeps a time only when daily
            // properties exist.
            occupancyGroup.setOccupiedSchedule(from(leap.getOccupiedActionSchedule()));
        }
        // setting unoccupiedSchedule
        if (leap.getUnoccupiedActionSchedule() != null) {
            occupancyGroup.setUnoccupiedSchedule(from(leap.getUnoccupiedActionSchedule()));
        }

        return occupancyGroup;
    }

    /**
     * Start and end times are read only from the daily schedule properties. When those are absent,
     * only the schedule type is set.
     */
    public static Schedule from(@NonNull LeapScheduleModel leap) {
        Schedule dao = new Schedule();
        dao.setType(leap.getScheduleType());
        LeapSchedulePropertiesModel dailyScheduleProperties = leap.getDailyScheduleProperties();
        if (dailyScheduleProperties != null) {
            if (dailyScheduleProperties.getStartTime() != null) {
                dao.setStartTime(from(dailyScheduleProperties.getStartTime()));
            }
            if (dailyScheduleProperties.getEndTime() != null) {
                dao.setEndTime(from(dailyScheduleProperties.getEndTime()));
            }
        }
        return dao;
    }

    /**
     * Converts a schedule time into either a clock time or an astronomic event plus offset.
     */
    public static Time from(@NonNull LeapTimeModel leap) {
        Time dao = new Time();
        // safeValueOf maps the type string. FixedTime copies hours and minutes, Astronomic copies
        // the astronomic type and offset, and any other result keeps only the event type.
        TimeEventTypeEnum eventType = TimeEventTypeEnum.safeValueOf(leap.getEventType());
        dao.setEventType(eventType);

        if (eventType == TimeEventTypeEnum.FixedTime) {
            // The time of day is null-checked here, so a FixedTime entry without one keeps no
            // hours or minutes. The NLO time overload has no such check.
            LeapTimeOfDayModel leapTimeOfDayModel = leap.getTimeOfDay();
            if (leapTimeOfDayModel != null) {
                dao.setHours(leapTimeOfDayModel.getHours());
                dao.setMinutes(leapTimeOfDayModel.getMinutes());
            }
        } else if (eventType == TimeEventTypeEnum.Astronomic) {
            dao.setAstronomicType(AstronomicTypeEnum.safeValueOf(leap.getAstronomicEventType()));
            dao.setAstronomicOffset(leap.getAstronomicTimeOffset());
        }
        return dao;
    }

    /**
     * Builds a pairing with one detail per pairing entry that has a device UID.
     */
    public static Pairing from(LeapPairingListModel leapPairingListModel) {
        Pairing pairing = new Pairing();
        pairing.setHref(leapPairingListModel.getHref());
        List<LeapPairingModel> leapPairingList = leapPairingListModel.getPairings();

        if (leapPairingList != null) {
            List<PairingDetail> daoPairingList = new ArrayList<>(leapPairingList.size());
            for (final LeapPairingModel leapPairingModel : leapPairingList) {
                // Entries without a device UID are dropped. For example, three entries where one
                // has a null or empty UID give two details.
                if (!CommonUtils.isNullOrEmpty(leapPairingModel.getDeviceUID())) {
                    PairingDetail pairingDetail = new PairingDetail();
                    pairingDetail.setHref(leapPairingModel.getHref());
                    pairingDetail.setDeviceUID(leapPairingModel.getDeviceUID());
                    pairingDetail.setName(leapPairingModel.getDisplayName());
                    pairingDetail.setOrganizationName(leapPairingModel.getOrganization());
                    // The issued timestamp becomes a Date through the timestamp-to-Calendar
                    // overload. It is skipped when either the issued block or its timestamp is
                    // missing.
                    if (leapPairingModel.getIssued() != null
                            && leapPairingModel.getIssued().getTimestamp() != null) {
                        Calendar calendar = from(leapPairingModel.getIssued().getTimestamp());
                        pairingDetail.setTimestamp(calendar.getTime());
                    }
                    daoPairingList.add(pairingDetail);
                }
            }
            pairing.setPairingDetails(daoPairingList);
        } else {
            // A missing pairing list becomes an immutable empty list, so adding to those details
            // later throws UnsupportedOperationException. The other branch stores a mutable
            // ArrayList.
            pairing.setPairingDetails(Collections.<PairingDetail>emptyList());
        }
        return pairing;
    }

    /**
     * Builds a Calendar field by field from a timestamp model. Fields the model omits keep the
     * values left by clear(), which resolve to the epoch defaults: year 1970, January, day 1,
     * midnight.
     */
    public static Calendar from(LeapTimestampModel leap) {

        // getInstance uses the device's default time zone. That zone stays in effect whenever the
        // model carries no UTC string.
        Calendar timeStamp = Calendar.getInstance();
        timeStamp.clear();

        if (leap.getYear() != null) {
            timeStamp.set(Calendar.YEAR, leap.getYear());
        }
        if (leap.getMonth() != null) {
            // The model's months count from 1 while Calendar months count from 0. Month 3
            // therefore becomes Calendar.MARCH, whose value is 2.
            timeStamp.set(Calendar.MONTH, leap.getMonth() - 1);
        }
        if (leap.getDay() != null) {
            timeStamp.set(Calendar.DAY_OF_MONTH, leap.getDay());
        }
        if (leap.getHour() != null) {
            timeStamp.set(Calendar.HOUR_OF_DAY, leap.getHour());
        }
        if (leap.getMinute() != null) {
            timeStamp.set(Calendar.MINUTE, leap.getMinute());
        }
        if (leap.getSecond() != null) {
            timeStamp.set(Calendar.SECOND, leap.getSecond());
        }
        // Only the text before the first colon is read, as whole hours. "-05:00" gives -5 ×
        // 3,600,000 = -18,000,000 ms, and any minutes part is ignored. A non-numeric hour part
        // makes Integer.valueOf throw NumberFormatException.
        if (leap.getUtc() != null) {
            String[] arr = leap.getUtc().split(":");
            if (arr.length > 0) {
                timeStamp.set(Calendar.ZONE_OFFSET, Integer.valueOf(arr[0]) * 60 * 60 * 1000);
            }
            // After the offset field is written, the calendar's own zone is switched to UTC.
            timeStamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // Milliseconds are pinned to zero, so two conversions of the same timestamp compare equal.
        timeStamp.set(Calendar.MILLISECOND, 0);

        return timeStamp;
    }

    /**
     * Builds a control station whose devices come from its ganged devices. The project picks which
     * device types are kept.
     */
    public static ControlStation from(@NonNull LeapControlStationModel leap, Project project) {
        ControlStation dao = new ControlStation();
        dao.setHref(leap.getHref());
        dao.setName(leap.getName());
        // The associated area must be non-null because its href is read directly.
        dao.setAreaHref(leap.getAssociatedArea().getHref());
        dao.setSortOrder((long) leap.getSortOrder());

        // The strategy comes from the project. Only ganged devices whose mapped type it supports
        // are converted, so the stored list can be shorter than the gang.
        IDeviceUtilsStrategy deviceUtilsStrategy = DeviceUtilsStrategyFactory.getStrategy(project);
        List<GangedDeviceModel> gangedDeviceModels = leap.getAssociatedGangedDevices();
        if (!CommonUtils.isNullOrEmpty(gangedDeviceModels)) {
            List<Device> devices = new ArrayList<>();
            for (GangedDeviceModel gangedDeviceModel : gangedDeviceModels) {
                DeviceTypeEnum deviceType = DeviceTypeEnum.getDeviceTypeFromLeapString(gangedDeviceModel.getAssociatedDevice()
                        .getType());
                if (deviceUtilsStrategy.isSupportedDevice(deviceType)) {
                    Device device = from(gangedDeviceModel);
                    devices.add(device);
                }
            }
            // Devices are set only when the gang list is non-empty. An empty or null gang leaves
            // the field unset, while a gang with no supported devices stores an empty list.
            dao.setDevices(devices);
        }
        return dao;
    }

    /**
     * Builds a programming model plus links to its presets, each tagged with an action type.
     */
    @NonNull
    public static ProgrammingModel from(@NonNull LeapProgrammingModel leap) {
        ProgrammingModel dao = new ProgrammingModel();
        dao.setHref(leap.getHref());
        dao.setProgrammingModelType(leap.getProgrammingModelType());
        if (leap.getName() != null) {
            dao.setName(leap.getName());
        }

        // The first shape present wins. A single preset gives one PRESS_RELEASE link. Otherwise
        // dual-action properties give PRESS and RELEASE links, and advanced toggle properties give
        // PRIMARY and SECONDARY links. With none of these, an error is logged and an empty list is
        // stored.
        List<ProgrammingModelPresetAssociation> presetAssociations = new ArrayList<>();
        if (leap.getPreset() != null) {
            presetAssociations.add(
                    createRelationOfPresetWithProgrammingModel(leap.getPreset().getHref(),
                            dao,
                            ActionTypeEnum.PRESS_RELEASE.name()));
        } else if (leap.getDualActionProperties() != null) {
            // Both the press and release presets must be non-null, since their hrefs are read
            // without checks. The same holds for the primary and secondary presets below.
            LeapDualActionPropertiesModel dualActionProperties = leap.getDualActionProperties();
            presetAssociations.add(
                    createRelationOfPresetWithProgrammingModel(dualActionProperties.getPressPreset()
                                    .getHref(),
                            dao,
                            ActionTypeEnum.PRESS.name()));
            presetAssociations.add(
                    createRelationOfPresetWithProgrammingModel(dualActionProperties.getReleasePreset()
                                    .getHref(),
                            dao,
                            ActionTypeEnum.RELEASE.name()));
        } else if (leap.getAdvancedToggleProperties() != null) {
            LeapAdvancedTogglePropertiesModel advancedToggleProperties = leap.getAdvancedToggleProperties();
            presetAssociations.add(
                    createRelationOfPresetWithProgrammingModel(advancedToggleProperties.getPrimaryPreset()
                                    .getHref(),
                            dao,
                            ActionTypeEnum.PRIMARY.name()));
            presetAssociations.add(
                    createRelationOfPresetWithProgrammingModel(advancedToggleProperties.getSecondaryPreset()
                                    .getHref(),
                            dao,
                            ActionTypeEnum.SECONDARY.name()));
        } else {
            LoggingManager.e(LOGGER_TAG,
                    "No Presets found in leap programming data " +
                            "with programmingModelType=" + leap.getProgrammingModelType());
        }
        dao.setProgrammingModelPresetAssociations(presetAssociations);

        return dao;
    }

    /**
     * Copies the optional service fields only when present. The properties block goes through the
     * properties overload, and each error becomes a SystemError, while a null error list leaves
     * errors unset.
     */
    public static NestService from(LeapNestServiceModel leapserviceNester) {
        NestService serviceNester = new NestService();
        serviceNester.setHref(leapserviceNester.getHref());
        if (leapserviceNester.getStructureId() != null) {
            serviceNester.setStructureId(leapserviceNester.getStructureId());
        }
        if (leapserviceNester.getName() != null) {
            serviceNester.setName(leapserviceNester.getName());
        }
        if (leapserviceNester.getType() != null) {
            serviceNester.setType(leapserviceNester.getType());
        }
        if (leapserviceNester.getNestProperties() != null) {
            serviceNester.setNestProperties(from(leapserviceNester.getNestProperties()));
        }
        if (leapserviceNester.getErrors() != null) {
            List<SystemError> arrayList = new ArrayList<>();
            for (LeapSystemErrorModel error : leapserviceNester.getErrors()) {
                arrayList.add(from(error));
            }
            serviceNester.setErrors(arrayList);
        }
        return serviceNester;
    }

    /**
     * Structure id, name and token are copied unchanged when present. Errors are converted one by
     * one, and person detection goes through its overload, which converts each detection group in
     * turn.
     */
    public static NestProperties from(LeapNestPropertiesModel leapNestProperties) {
        NestProperties nestProperties = new NestProperties();
        if (leapNestProperties.getStructureID() != null) {
            nestProperties.setStructureId(leapNestProperties.getStructureID());
        }
        if (leapNestProperties.getStructureName() != null) {
            nestProperties.setStructureName(leapNestProperties.getStructureName());
        }
        if (leapNestProperties.getToken() != null) {
            nestProperties.setToken(leapNestProperties.getToken());
        }
        if (leapNestProperties.getErrors() != null) {
            List<SystemError> arrayList = new ArrayList<>();
            for (LeapSystemErrorModel error : leapNestProperties.getErrors()) {
                arrayList.add(from(error));
            }
            nestProperties.setErrors(arrayList);
        }
        if (leapNestProperties.getPersonDetection() != null) {
            nestProperties.setPersonDetection(from(leapNestProperties.getPersonDetection()));
        }
        return nestProperties;
    }

    /**
     * Keeps only the action's href.
     */
    public static NestAction from(LeapNestActionModel leapNestAction) {
        NestAction action = new NestAction();
        action.setHref(leapNestAction.getHref());
        return action;
    }

    /**
     * Each detection group is converted with the detection-group overload. A null group list
     * leaves the field unset.
     */
    public static PersonDetection from(LeapPersonDetectionModel leapPersonDetection) {
        PersonDetection personDetection = new PersonDetection();
        if (leapPersonDetection.getDetectionGroups() != null) {
            List<DetectionGroup> arrayList = new ArrayList<>();
            for (LeapDetectionGroupModel detectionGroup : leapPersonDetection.getDetectionGroups()) {
                arrayList.add(from(detectionGroup));
            }
            personDetection.setDetectionGroups(arrayList);
        }
        return personDetection;
    }

    /**
     * The error code is always copied, and details only when non-null.
     */
    public static SystemError from(LeapSystemErrorModel leapSystemError) {
        SystemError systemError = new SystemError();

        systemError.setErrorCode(leapSystemError.getErrorCode());
        if (leapSystemError.getDetails() != null) {
            systemError.setDetails(leapSystemError.getDetails());
        }
        return systemError;
    }

    /**
     * Builds a zone from a live status report using the caller's controlType instead of reading
     * one from the status. SpectrumTune and ColorTune fill SpectrumProperties, WhiteTune fills
     * WhiteTuneProperties, and other types skip color data apart from vibrancy.
     */
    @NonNull
    public static Zone from(@NonNull LeapZoneStatusModel leap, String controlType) {
        // The status must reference a zone. Its href is the identity of the returned entity.
        Zone dao = new Zone(leap.getZone()
                .getHref());
        dao.setControlType(controlType);
        ColorTuningStatus colorTuningStatus = leap.getColorTuningStatus();
        // safeValueOf turns the caller's string into the enum used for the branch below, while the
        // raw string is what gets stored.
        ZoneControlTypeEnum zoneControlTypeEnum = ZoneControlTypeEnum.safeValueOf(controlType);
        SpectrumProperties spectrumProperties = null;

        //setting spectrumproperties
        if (colorTuningStatus != null) {
            if (zoneControlTypeEnum == ZoneControlTypeEnum.SpectrumTune
                    || zoneControlTypeEnum == ZoneControlTypeEnum.ColorTune) {
                spectrumProperties = new SpectrumProperties();

                // A missing white tuning level is stored as NO_VALUE rather than left unset, for
                // spectrum and color tune zones only.
                if (colorTuningStatus.getWhiteTuningLevel() != null) {
                    spectrumProperties.setCct(colorTuningStatus.getWhiteTuningLevel().getKelvin());
                } else {
                    spectrumProperties.setCct(NO_VALUE);
                }
                // HSV and XY levels are copied only when their blocks exist, so their fields stay
                // unset otherwise.
                if (colorTuningStatus.getHSVTuningLevel() != null) {
                    spectrumProperties.setHue(colorTuningStatus.getHSVTuningLevel().getHue());
                    spectrumProperties.setSaturation(colorTuningStatus.getHSVTuningLevel().getSaturation());
                }
                if (colorTuningStatus.getXYTuningLevel() != null) {
                    spectrumProperties.setX(colorTuningStatus.getXYTuningLevel().getX());
                    spectrumProperties.setY(colorTuningStatus.getXYTuningLevel().getY());
                }
                // The curve href is set to null both when the curve dimming block is missing and
                // when it has no inner curve. A present curve stores its href.
                if (colorTuningStatus.getCurveDimming() != null) {
                    LeapCurveModel leapCurveModel = colorTuningStatus.getCurveDimming();
                    LeapHrefModel leapHrefModel = leapCurveModel.getCurve();
                    if (leapHrefModel == null) {
                        spectrumProperties.setCurveDimmingHref(null);
                    } else {
                        spectrumProperties.setCurveDimmingHref(leapHrefModel.getHref());
                    }
                } else {
                    spectrumProperties.setCurveDimmingHref(null);
                }

                // Invoked after the curve href is written, whatever value was written.
                spectrumProperties.informAppCurveDimmingHrefMayHaveChangedAndNeedsUpdate();

                // Natural show and living scene are handled the same way. When present, the href
                // is stored and the matching IsSet method is called. When absent, neither the href
                // nor the marker is touched.
                if (colorTuningStatus.getNaturalShow() != null) {
                    LeapHrefModel leapHrefModel = colorTuningStatus.getNaturalShow();
                    if (leapHrefModel == null) {
                        spectrumProperties.setNaturalShowHref(null);
                    } else {
                        spectrumProperties.setNaturalShowHref(leapHrefModel.getHref());
                    }
                    spectrumProperties.setNaturalShowHrefIsSet();
                }


                if (colorTuningStatus.getLivingScene() != null) {
                    LeapHrefModel leapHrefModel = colorTuningStatus.getLivingScene();
                    if (leapHrefModel == null) {
                        spectrumProperties.setLivingSceneHref(null);
                    } else {
                        spectrumProperties.setLivingSceneHref(leapHrefModel.getHref());
                    }
                    spectrumProperties.setLivingSceneHrefIsSet();
                }

                // The color mode is copied only when reported.
                if (colorTuningStatus.getColorMode() != null) {
                    spectrumProperties.setColorMode(colorTuningStatus.getColorMode());
                }
            } else if (zoneControlTypeEnum == ZoneControlTypeEnum.WhiteTune) {
                // WhiteTune zones always get a WhiteTuneProperties object when color status
                // exists. The kelvin is left unset if no white tuning level was sent, and the
                // curve href follows the same null rules as the spectrum branch.
                WhiteTuningLevel whiteTuningLevel = colorTuningStatus.getWhiteTuningLevel();
                WhiteTuneProperties whiteTuneProperties = new WhiteTuneProperties();
                if (whiteTuningLevel != null) {
                    whiteTuneProperties.setKelvin(whiteTuningLevel.getKelvin());
                }

                if (colorTuningStatus.getCurveDimming() != null) {
                    LeapHrefModel leapHrefModel = colorTuningStatus.getCurveDimming()
                            .getCurve();
                    if (leapHrefModel == null) {
                        whiteTuneProperties.setCurveDimmingHref(null);
                    } else {
                        whiteTuneProperties.setCurveDimmingHref(leapHrefModel.getHref());
                    }
                } else {
                    whiteTuneProperties.setCurveDimmingHref(null);
                }

                whiteTuneProperties.informAppCurveDimmingHrefMayHaveChangedAndNeedsUpdate();

                dao.setWhiteTuneProperties(whiteTuneProperties);
            }
        }
        // Vibrancy sits outside the control-type branch, so any zone reporting either vibrancy
        // field gets SpectrumProperties. After copying both fields, (Enabled, null) becomes
        // (Enabled, NO_VALUE) and (null, 30) becomes (Disabled, 30).
        if (leap.getAutoVibrancy() != null || leap.getVibrancy() != null) {
            if (spectrumProperties == null) {
                spectrumProperties = new SpectrumProperties();
            }

            spectrumProperties.setAutoVibrancyState(leap.getAutoVibrancy());
            spectrumProperties.setVibrancy(leap.getVibrancy());

            if (leap.getAutoVibrancy() == EnableStateEnum.Enabled && leap.getVibrancy() == null) {
                spectrumProperties.setVibrancy(NO_VALUE);
            } else if (leap.getVibrancy() != null && leap.getAutoVibrancy() == null) {
                spectrumProperties.setAutoVibrancyState(EnableStateEnum.Disabled);
            }
        }

        // Called even when spectrumProperties is still null, so zones without spectrum data
        // receive an explicit null.
        dao.setSpectrumProperties(spectrumProperties);
        //setting other properties
        if (leap.getLevel() != null) {
            // Level sources are tried in order: numeric level, switched, CCO, then receptacle. The
            // first present one wins, and the switched, CCO and receptacle values go through their
            // level converters to an int.
            dao.setLevel(leap.getLevel().intValue());
        } else if (leap.getSwitchedLevel() != null) {
            dao.setLevel(ZoneLevelConverter.toIntLevel(leap.getSwitchedLevel()));
        } else if (leap.getCCOLevel() != null) {
            dao.setLevel(new CCOLevelConverter().convertToDatabaseValue(leap.getCCOLevel()));
        } else if (leap.getReceptacleLevel() != null) {
            dao.setLevel(ZoneLevelConverter.toIntLevel(leap.getReceptacleLevel()));
        }

        // Tilt is converted with intValue and set only when reported.
        if (leap.getTilt() != null) {
            dao.setTilt(leap.getTilt().intValue());
        }

        if (leap.getFanSpeed() != null) {
            dao.setFanSpeed(leap.getFanSpeed());
        }

        // Availability is stored by its enum constant name.
        if (leap.getAvailability() != null) {
            dao.setAvailability(leap.getAvailability().name());
        }

        if (leap.getAssociatedArea() != null) {
            dao.setAreaHref(leap.getAssociatedArea().getHref());
        }

        return dao;
    }

    /**
     * The gang position becomes the sort order, so devices in a control station sort by their
     * place in the gang. The position and the associated device must both be non-null.
     */
    @NonNull
    public static Device from(@NonNull GangedDeviceModel leap) {
        Device dao = new Device();
        dao.setSortOrder((long) leap.getGangPosition().intValue());
        LeapDeviceModel leapDeviceModel = leap.getAssociatedDevice();
        dao.setHref(leapDeviceModel.getHref());
        dao.setEngravingKit(leapDeviceModel.getEngravingKit());
        dao.setSerialNumber(leapDeviceModel.getSerialNumber());
        dao.setDeviceType(DeviceTypeEnum.getDeviceTypeFromLeapString(leapDeviceModel.getType()));
        return dao;
    }

    /**
     * Builds an away setting with its affected resources, fixed start and end times, and enable
     * and active states.
     */
    public static SystemAway from(LeapSystemAwayModel leapSystemAway) {
        SystemAway systemAway = new SystemAway(leapSystemAway.getHref());
        // Affected resources go through the list overload with this away setting's href as parent.
        if (leapSystemAway.getAffectedResources() != null) {
            systemAway.setAffectedResources(from(leapSystemAway.getAffectedResources(),
                    leapSystemAway.getHref()));
        }
        // Start and end times are kept only for FixedTime events that carry a time of day. Any
        // other event type leaves the hours and minutes unset.
        if (leapSystemAway.getStartTime() != null) {
            if ("FixedTime".equals(leapSystemAway.getStartTime().getSmartAwayEventType())
                    && leapSystemAway.getStartTime().getTimeOfDay() != null) {
                systemAway.setStartTimeHours(leapSystemAway.getStartTime().getTimeOfDay().getHours());
                systemAway.setStartTimeMinutes(leapSystemAway.getStartTime().getTimeOfDay().getMinutes());
            }
        }
        if (leapSystemAway.getEndTime() != null) {
            if ("FixedTime".equals(leapSystemAway.getEndTime().getSmartAwayEventType())
                    && leapSystemAway.getEndTime().getTimeOfDay() != null) {
                systemAway.setEndTimeHours(leapSystemAway.getEndTime().getTimeOfDay().getHours());
                systemAway.setEndTimeMinutes(leapSystemAway.getEndTime().getTimeOfDay().getMinutes());
            }
        }
        // Enable and active states are copied only when non-null.
        if (leapSystemAway.getEnableState() != null) {
            systemAway.setEnableState(leapSystemAway.getEnableState());
        }
        if (leapSystemAway.getActiveState() != null) {
            systemAway.setActiveState(leapSystemAway.getActiveState());
        }

        return systemAway;
    }

    /**
     * The statement list is stored as the same list object the model returned, not converted entry
     * by entry.
     */
    public static SystemAction from(LeapSystemActionModel leapSystemActionModel) {
        SystemAction systemAction = new SystemAction();
        systemAction.setHref(leapSystemActionModel.getHref());
        if (leapSystemActionModel.getName() != null) {
            systemAction.setName(leapSystemActionModel.getName());
        }
        if (leapSystemActionModel.getStatementList() != null) {
            systemAction.setStatements(leapSystemActionModel.getStatementList());
        }
        return systemAction;
    }

    /**
     * The facing direction must be present. Its degrees become the compass angle.
     */
    public static Facade from(@NonNull LeapFacadeModel leap) {
        Facade facade = new Facade();
        facade.setHref(leap.getHref());
        facade.setCompassAngle(leap.getLeapFacingDirectionModel()
                .getDegrees());
        return facade;
    }

    /**
     * Copies hours and minutes unchanged.
     */
    @NonNull
    public static TimeOfDay from(@NonNull LeapTimeOfDayModel leap) {
        TimeOfDay dao = new TimeOfDay();
        dao.setHours(leap.getHours());
        dao.setMinutes(leap.getMinutes());
        return dao;
    }

    /**
     * All six parts are copied unchanged, including the month. The Calendar conversion, in
     * contrast, subtracts one from the month.
     */
    @NonNull
    public static LutDate from(@NonNull LeapLutDateModel leap) {
        LutDate dao = new LutDate();
        dao.setDay(leap.getDay());
        dao.setHour(leap.getHour());
        dao.setMinute(leap.getMinute());
        dao.setSecond(leap.getSecond());
        dao.setMonth(leap.getMonth());
        dao.setYear(leap.getYear());

        return dao;
    }

    /**
     * Builds a scheduled event with its day flags, dates, time of day, four date lists and links
     * to its programming model and time clock.
     */
    public static Event from(@NonNull LeapEventModel leap) {
        Event dao = new Event();
        dao.setHref(leap.getHref());
        dao.setName(leap.getName());
        dao.setEventType(leap.getEventType());

        // Astronomic type and offset are copied whatever the event type is. The Time conversions,
        // in contrast, copy them only for Astronomic events.
        dao.setAstronomicType(leap.getAstronomicEventType());
        dao.setAstronomicOffset(leap.getAstronomicTimeOffset());
        dao.setSunday(leap.getSunday());
        dao.setMonday(leap.getMonday());
        dao.setTuesday(leap.getTuesday());
        dao.setWednesday(leap.getWednesday());
        dao.setThursday(leap.getThursday());
        dao.setFriday(leap.getFriday());
        dao.setSaturday(leap.getSaturday());
        // Start and end dates go through the date overload, so their months stay as sent.
        if (leap.getStartDate() != null) {
            dao.setStartDate(from(leap.getStartDate()));
        }
        if (leap.getEndDate() != null) {
            dao.setEndDate(from(leap.getEndDate()));
        }
        if (leap.getProgrammingModelHref() != null) {
            dao.setProgrammingModelHref(leap.getProgrammingModelHref().getHref());
        }
        if (leap.getTimeOfDay() != null) {
            dao.setTimeOfDay(from(leap.getTimeOfDay()));
        }

        dao.setScheduleType(leap.getScheduleType());

        // The four date lists are built the same way and are always set, even empty when the model
        // sends none. Each wrapper links back to the event through dao.getHref(), which holds the
        // href copied at the start.
        List<NonRecurringExecutionDate> daoNonRecurringExecution = new ArrayList<>();
        List<LeapLutDateModel> leapNonRecurringExecution = leap.getNonRecurringExecutionDates();

        if (leapNonRecurringExecution != null) {
            for (LeapLutDateModel leapLutDateModel : leapNonRecurringExecution) {
                LutDate daoLutDate = from(leapLutDateModel);
                NonRecurringExecutionDate daoNonRecurringExecutionDate = new NonRecurringExecutionDate();
                daoNonRecurringExecutionDate.setLutDate(daoLutDate);
                daoNonRecurringExecutionDate.setEventHref(dao.getHref());

                daoNonRecurringExecution.add(daoNonRecurringExecutionDate);
            }
        }
        dao.setNonRecurringExecutionDates(daoNonRecurringExecution);

        // The recurring execution dates follow the same pattern as the non-recurring list above.
        List<RecurringExecutionDate> daoRecurringExecution = new ArrayList<>();
        List<LeapLutDateModel> leapRecurringExecution = leap.getRecurringExecutionDates();

        if (leapRecurringExecution != null) {
            for (LeapLutDateModel leapLutDateModel : leapRecurringExecution) {
                LutDate daoLutDate = from(leapLutDateModel);
                RecurringExecutionDate daoRecurringExecutionDate = new RecurringExecutionDate();
                daoRecurringExecutionDate.setLutDate(daoLutDate);
                daoRecurringExecutionDate.setEventHref(dao.getHref());

                daoRecurringExecution.add(daoRecurringExecutionDate);
            }
        }

        dao.setRecurringExecutionDates(daoRecurringExecution);

        // Non-recurring exception dates are kept separate from the execution dates, with their own
        // wrapper type.
        List<NonRecurringExceptionDate> daoNonRecurringException = new ArrayList<>();
        List<LeapLutDateModel> leapNonRecurringException = leap.getNonRecurringExceptionDates();

        if (leapNonRecurringException != null) {
            for (LeapLutDateModel leapLutDateModel : leapNonRecurringException) {
                LutDate daoLutDate = from(leapLutDateModel);
                NonRecurringExceptionDate daoNonRecurringExceptionDate = new NonRecurringExceptionDate();
                daoNonRecurringExceptionDate.setLutDate(daoLutDate);
                daoNonRecurringExceptionDate.setEventHref(dao.getHref());

                daoNonRecurringException.add(daoNonRecurringExceptionDate);
            }
        }
        dao.setNonRecurringExceptionDates(daoNonRecurringException);

        // The recurring exception list is the last of the four and is built the same way.
        List<RecurringExceptionDate> daoRecurringException = new ArrayList<>();
        List<LeapLutDateModel> leapRecurringException = leap.getRecurringExceptionDates();
        if (leapRecurringException != null) {
            for (LeapLutDateModel leapLutDateModel : leapRecurringException) {
                LutDate daoLutDate = from(leapLutDateModel);
                RecurringExceptionDate daoRecurringExceptionDate = new RecurringExceptionDate();
                daoRecurringExceptionDate.setLutDate(daoLutDate);
                daoRecurringExceptionDate.setEventHref(dao.getHref());

                daoRecurringException.add(daoRecurringExceptionDate);
            }
        }

        dao.setRecurringExceptionDates(daoRecurringException);

        // Besides the programming model href copied earlier, a ProgrammingModel stub pointing back
        // to this event is attached, but only when the inner href is non-null. The earlier href
        // copy happens even when that inner href is null.
        if (leap.getProgrammingModelHref() != null) {
            if (leap.getProgrammingModelHref()
                    .getHref() != null) {
                ProgrammingModel programmingModel = new ProgrammingModel();
                programmingModel.setEventHref(leap.getHref());
                programmingModel.setHref(leap.getProgrammingModelHref()
                        .getHref());
                dao.setProgrammingModel(programmingModel);
            }
        }

        // Only the time clock's href is stored, with no time clock entity built.
        LeapHrefModel timeClockModel = leap.getTimeClockHref();
        if (timeClockModel != null) {
            dao.setTimeClockHref(timeClockModel.getHref());
        }

        return dao;
    }

    /**
     * Copies the project identity fields, then the modified timestamp and daylight saving info
     * when present.
     */
    public static Project from(@NonNull LeapProjectModel leap) {
        Project dao = new Project();
        dao.setHref(leap.getHref());
        dao.setProductType(leap.getProductType());
        dao.setProductVersion(leap.getProductVersion());
        dao.setName(leap.getName());
        dao.setSystemMode(leap.getSystemMode());

        if (leap.getProjectModifiedTimestamp() != null) {
            // The modified timestamp becomes a Date through the timestamp-to-Calendar overload.
            dao.setProjectModifiedTimestamp(from(leap.getProjectModifiedTimestamp()).getTime());
        }

        if (leap.getDayLightSavingInfo() != null) {
            dao.setDayLightSavingInfo(from(leap.getDayLightSavingInfo()));
        }
        return dao;
    }

    /**
     * Name, latitude, longitude and project href are copied only when non-null.
     */
    public static DayLightSavingInfo from(LeapDayLightSavingInfoModel leapDaylight) {
        DayLightSavingInfo daoDSLTInfo = new DayLightSavingInfo();
        daoDSLTInfo.setHref(leapDaylight.getHref());
        if (leapDaylight.getName() != null)
            daoDSLTInfo.setName(leapDaylight.getName());
        if (leapDaylight.getLatitude() != null)
            daoDSLTInfo.setLatitude(leapDaylight.getLatitude());
        if (leapDaylight.getLongitude() != null)
            daoDSLTInfo.setLongitude(leapDaylight.getLongitude());
        if (leapDaylight.getProjectHref() != null)
            daoDSLTInfo.setProjectHref((leapDaylight.getProjectHref()));
        return daoDSLTInfo;
    }

    /**
     * The configuration reference is wrapped in a VoiceAssistantConfig entity, and the data
     * summary href is copied when present.
     */
    public static VoiceAssistantService from(AlexaServiceModel alexaServiceModel) {
        VoiceAssistantService service = new VoiceAssistantService();
        service.setHref(alexaServiceModel.getHref());
        service.setType(alexaServiceModel.getType());

        PropertiesModel alexaProperties = alexaServiceModel.getAlexaProperties();
        if (alexaProperties != null) {
            VoiceAssistantConfig config = new VoiceAssistantConfig();
            config.setHref(alexaProperties.getConfiguration());
            service.setVoiceAssistantConfig(config);

            LeapHrefModel dataSummary = alexaProperties.getDataSummary();
            if (dataSummary != null) {
                service.setDataSummary(dataSummary.getHref());
            }
        }

        return service;
    }

    /**
     * This voice assistant variant stores its configuration as a plain href on the service rather
     * than in a config entity. The two overloads therefore fill different fields from the same
     * PropertiesModel type.
     */
    public static VoiceAssistantService from(GoogleHomeServiceModel googleHomeServiceModel) {
        VoiceAssistantService service = new VoiceAssistantService();
        service.setHref(googleHomeServiceModel.getHref());
        service.setType(googleHomeServiceModel.getType());

        PropertiesModel googleHomeProperties = googleHomeServiceModel.getGoogleHomeProperties();
        if (googleHomeProperties != null) {
            service.setConfigurationHref(googleHomeProperties.getConfiguration());
            LeapHrefModel dataSummary = googleHomeProperties.getDataSummary();
            if (dataSummary != null) {
                service.setDataSummary(dataSummary.getHref());
            }
        }

        return service;
    }

    /**
     * Copies href and type, then the detection groups from getRingProperties. Each group goes
     * through the detection-group overload, and a missing properties or detection block leaves the
     * groups unset.
     */
    public static RingService from(LeapBaseServiceModel leapBaseServiceModel) {
        RingService serviceRing = new RingService();
        serviceRing.setHref(leapBaseServiceModel.getHref());
        serviceRing.setType(leapBaseServiceModel.getType());

        LeapRingPropertiesModel leapRingPropertiesModel = leapBaseServiceModel.getRingProperties();
        if (leapRingPropertiesModel != null) {
            if (leapRingPropertiesModel.getPersonDetection() != null
                    && leapRingPropertiesModel.getPersonDetection()
                    .getDetectionGroups() != null) {
                List<LeapDetectionGroupModel> leapDetectionGroupModels = leapRingPropertiesModel.getPersonDetection()
                        .getDetectionGroups();
                List<DetectionGroup> daoDetectionGroups = new ArrayList<>(leapDetectionGroupModels.size());
                for (LeapDetectionGroupModel leapDetectionGroup :
                        leapDetectionGroupModels) {
                    daoDetectionGroups.add(from(leapDetectionGroup));
                }
                serviceRing.setDetectionGroups(daoDetectionGroups);
            }
        }
        return serviceRing;
    }

    /**
     * Sets no parent href, unlike the list overload. The child href is copied only when a resource
     * is present.
     */
    public static AffectedResource from(LeapAssociatedResourceModel associatedResourceModel) {
        AffectedResource daoAffectedResource = new AffectedResource();
        daoAffectedResource.setHref(associatedResourceModel.getHref());
        if (associatedResourceModel.getResource() != null) {
            daoAffectedResource.setChildHref(associatedResourceModel.getResource()
                    .getHref());
        }
        return daoAffectedResource;
    }

    /**
     * The zone goes through the zone-model overload, which also inserts and deletes stored
     * available-control-type records.
     */
    public static AffectedZone from(LeapAffectedZoneModel leapAffectedZone) {
        AffectedZone daoAffectedZone = new AffectedZone();
        daoAffectedZone.setHref(leapAffectedZone.getHref());
        if (leapAffectedZone.getButtonGroup() != null) {
            daoAffectedZone.setButtonGroup(from(leapAffectedZone.getButtonGroup()));
        }
        if (leapAffectedZone.getZone() != null) {
            daoAffectedZone.setZone(from(leapAffectedZone.getZone()));
        }
        return daoAffectedZone;
    }

    /**
     * Device and button-group conversions call each other, and each button and affected zone is
     * converted in order. Null lists leave their fields unset.
     */
    public static ButtonGroup from(LeapButtonGroupModel leapButtonGroup) {
        ButtonGroup daoButtonGroup = new ButtonGroup();

        daoButtonGroup.setHref(leapButtonGroup.getHref());
        if (leapButtonGroup.getSortOrder() != null) {
            daoButtonGroup.setSortOrder(leapButtonGroup.getSortOrder());
        }
        if (leapButtonGroup.getStopIfMoving() != null) {
            daoButtonGroup.setStopIfMoving(leapButtonGroup.getStopIfMoving());
        }
        if (leapButtonGroup.getProgrammingType() != null) {
            daoButtonGroup.setProgrammingType(leapButtonGroup.getProgrammingType());
        }
        if (leapButtonGroup.getDevice() != null) {
            daoButtonGroup.setDevice(from(leapButtonGroup.getDevice()));
        }
        if (leapButtonGroup.getButtons() != null) {
            List<Button> daoButtons = new ArrayList<>();
            for (LeapButtonModel button : leapButtonGroup.getButtons()) {
                daoButtons.add(from(button));
            }
            daoButtonGroup.setButtons(daoButtons);
        }
        if (leapButtonGroup.getAffectedZones() != null) {
            List<AffectedZone> daoAffectedZones = new ArrayList<>();
            for (LeapAffectedZoneModel affectedZone : leapButtonGroup.getAffectedZones()) {
                daoAffectedZones.add(from(affectedZone));
            }
            daoButtonGroup.setAffectedZones(daoAffectedZones);
        }
        return daoButtonGroup;
    }

    /**
     * Builds the fullest device form, recursing into button groups, link nodes, owned links and
     * occupancy sensors.
     */
    public static Device from(LeapDeviceModel deviceModel) {
        Device daoDevice = new Device();
        daoDevice.setHref(deviceModel.getHref());
        if (deviceModel.getName() != null) {
            daoDevice.setName(deviceModel.getName());
        }
        // The parent reference is stored as the project href.
        LeapHrefModel parent = deviceModel.getParent();
        if (parent != null) {
            daoDevice.setProjectHref(parent.getHref());
        }

        if (deviceModel.getFirmwareRev() != null) {
            daoDevice.setFirmwareRev(deviceModel.getFirmwareRev());
        }
        // The device class is parsed from hex into a long, so "1A" gives 26. A parse failure is
        // logged and leaves the class unset while the rest of the device still converts.
        if (deviceModel.getDeviceClass() != null) {
            if (deviceModel.getDeviceClass()
                    .getHexadecimalEncoding() != null) {
                try {
                    long deviceClass = Long.parseLong(deviceModel.getDeviceClass()
                            .getHexadecimalEncoding(), 16);
                    daoDevice.setDeviceClass(deviceClass);
                } catch (NumberFormatException nfe) {
                    LutLog.e(LOGGER_TAG, "Unable to parse device class - NumberFormatException", nfe);
                }
            }
        }
        if (deviceModel.getType() != null) {
            daoDevice.setType(DeviceTypeEnum.getDeviceTypeFromLeapString(deviceModel.getType()));
        }
        if (deviceModel.getModelNumber() != null) {
            daoDevice.setModelNumber(deviceModel.getModelNumber());
        }
        if (deviceModel.getEngravingKit() != null) {
            daoDevice.setEngravingKit(deviceModel.getEngravingKit());
        }
        if (deviceModel.getError() != null) {
            daoDevice.setError(deviceModel.getError());
        }
        if (deviceModel.getSerialNumber() != null) {
            daoDevice.setSerialNumber(deviceModel.getSerialNumber());
        }
        if (deviceModel.getSortOrder() != null) {
            daoDevice.setSortOrder(deviceModel.getSortOrder());
        }
        if (deviceModel.getButtonGroups() != null) {
            List<ButtonGroup> daoButtonGroups = new ArrayList<>();
            for (LeapButtonGroupModel buttonGroup : deviceModel.getButtonGroups()) {
                daoButtonGroups.add(from(buttonGroup));
            }
            daoDevice.setButtonGroups(daoButtonGroups);
        }
        if (deviceModel.getLinkNodes() != null) {
            List<LinkNode> daoLinkNodes = new ArrayList<>();
            for (LeapLinkNodeModel linkNode : deviceModel.getLinkNodes()) {
                daoLinkNodes.add(from(linkNode));
            }
            daoDevice.setLinkNodes(daoLinkNodes);
        }
        // Null entries are skipped. Each converted link gets a back-reference to this device
        // object, so device and links refer to each other in memory.
        List<LeapLinkModel> ownedLinks = deviceModel.getOwnedLinks();
        if (!CommonUtils.isNullOrEmpty(ownedLinks)) {
            List<Link> daoLinks = new ArrayList<>();
            for (LeapLinkModel leapLinkModel : ownedLinks) {
                if (leapLinkModel != null) {
                    Link dbLinkModel = from(leapLinkModel);
                    dbLinkModel.setOwningDevice(daoDevice);
                    daoLinks.add(dbLinkModel);
                }
            }

            daoDevice.setOwnedLinks(daoLinks);
        }
        if (deviceModel.getOccupancySensors() != null) {
            List<OccupancySensor> daoOccupancySensors = new ArrayList<>();
            for (LeapOccupancySensorModel occupancySensor : deviceModel.getOccupancySensors()) {
                daoOccupancySensors.add(from(occupancySensor));
            }
            daoDevice.setOccupancySensors(daoOccupancySensors);
        }
        LeapHrefModel area = deviceModel.getArea();
        if (area != null) {
            daoDevice.setAreaHref(area.getHref());
        }
        // The addressed state is copied unconditionally, including null.
        daoDevice.setAddressedState(deviceModel.getAddressedState());

        LeapHrefModel controlStation = deviceModel.getControlStation();
        if (controlStation != null) {
            daoDevice.setControlStationHref(controlStation.getHref());
        }

        return daoDevice;
    }

    /**
     * Keeps only the sensor's href.
     */
    public static OccupancySensor from(LeapOccupancySensorModel occupancySensor) {
        OccupancySensor daoOccupancySensor = new OccupancySensor();
        daoOccupancySensor.setHref(occupancySensor.getHref());
        return daoOccupancySensor;
    }

    /**
     * Every network field is optional and copied only when non-null, so missing values never
     * overwrite the entity's initial state.
     */
    public static NetworkInterface from(LeapNetworkInterfaceModel leapNetworkInterface) {
        NetworkInterface networkInterfaceDao = new NetworkInterface();
        networkInterfaceDao.setHref(leapNetworkInterface.getHref());
        if (leapNetworkInterface.getAdapterType() != null) {
            networkInterfaceDao.setAdapterType(leapNetworkInterface.getAdapterType());
        }
        if (leapNetworkInterface.getType() != null) {
            networkInterfaceDao.setType(leapNetworkInterface.getType());
        }
        if (leapNetworkInterface.getIP() != null) {
            networkInterfaceDao.setIp(leapNetworkInterface.getIP());
        }
        if (leapNetworkInterface.getSubnetMask() != null) {
            networkInterfaceDao.setSubnetMask(leapNetworkInterface.getSubnetMask());
        }
        if (leapNetworkInterface.getGateway() != null) {
            networkInterfaceDao.setGateway(leapNetworkInterface.getGateway());
        }
        if (leapNetworkInterface.getDNS1() != null) {
            networkInterfaceDao.setDns1(leapNetworkInterface.getDNS1());
        }
        if (leapNetworkInterface.getDNS2() != null) {
            networkInterfaceDao.setDns2(leapNetworkInterface.getDNS2());
        }
        if (leapNetworkInterface.getDNS3() != null) {
            networkInterfaceDao.setDns3(leapNetworkInterface.getDNS3());
        }
        if (leapNetworkInterface.getMACAddress() != null) {
            networkInterfaceDao.setMacAddress(leapNetworkInterface.getMACAddress());
        }
        return networkInterfaceDao;
    }

    /**
     * Optional fields are copied when present. The parent becomes a full Preset through the preset
     * overload, and the affected zone goes through the affected-zone overload.
     */
    public static PresetAssignment from(LeapPresetAssignmentModel leapPresetAssignmentModel) {
        PresetAssignment presetAssignment = new PresetAssignment();
        presetAssignment.setHref(leapPresetAssignmentModel.getHref());
        if (leapPresetAssignmentModel.getName() != null) {
            presetAssignment.setName(leapPresetAssignmentModel.getName());
        }
        if (leapPresetAssignmentModel.getDelay() != null) {
            presetAssignment.setDelay(leapPresetAssignmentModel.getDelay());
        }
        if (leapPresetAssignmentModel.getFade() != null) {
            presetAssignment.setFade(leapPresetAssignmentModel.getFade());
        }
        if (leapPresetAssignmentModel.getLevel() != null) {
            presetAssignment.setLevel(leapPresetAssignmentModel.getLevel());
        }
        if (leapPresetAssignmentModel.getParent() != null) {
            presetAssignment.setPreset(from(leapPresetAssignmentModel.getParent()));
        }
        if (leapPresetAssignmentModel.getAffectedZone() != null) {
            presetAssignment.setZone(from(leapPresetAssignmentModel.getAffectedZone()));
        }
        return presetAssignment;
    }

    /**
     * Builds a zone from its full model and also writes its available control types to storage.
     */
    public static Zone from(LeapZoneModel leapZoneModel) {
        Zone daoZone = new Zone();
        daoZone.setHref(leapZoneModel.getHref());
        if (leapZoneModel.getName() != null) {
            daoZone.setName(leapZoneModel.getName());
        }
        if (leapZoneModel.getControlType() != null) {
            daoZone.setControlType(leapZoneModel.getControlType());
        }
        if (leapZoneModel.getSortOrder() != null) {
            daoZone.setSortOrder(leapZoneModel.getSortOrder());
        }
        if (leapZoneModel.getCategory() != null) {
            daoZone.setZoneCategoryType(leapZoneModel.getCategory()
                    .getType());
            daoZone.setIsLight(leapZoneModel.getCategory()
                    .getIsLight());
        }
        // The area is represented by a new area model carrying only the href, converted through
        // the area overload.
        if (leapZoneModel.getAssociatedArea() != null) {
            if (leapZoneModel.getAssociatedArea().getHref() != null) {
                LeapAreaModel leapAreaModel = new LeapAreaModel();
                leapAreaModel.setHref(leapZoneModel.getAssociatedArea().getHref());
                daoZone.setArea(from(leapAreaModel));
            }
        }
        if (leapZoneModel.getTuningSetting() != null) {
            daoZone.setTuningSetting(from(leapZoneModel.getTuningSetting()));
        }
        if (leapZoneModel.getPhaseSetting() != null) {
            daoZone.setPhaseSetting(from(leapZoneModel.getPhaseSetting()));
        }
        // Min and max white tune levels are set only when the color tuning properties include a
        // range.
        if (leapZoneModel.getColorTuningProperties() != null) {
            ColorTuningProperties colorTuningProperties = leapZoneModel.getColorTuningProperties();
            if (colorTuningProperties.getWhiteTuningLevelRange() != null) {
                WhiteTuningLevelRange whiteTuningLevelRange = colorTuningProperties.getWhiteTuningLevelRange();
                daoZone.setMinWhiteTuneLevel(whiteTuningLevelRange.getMin());
                daoZone.setMaxWhiteTuneLevel(whiteTuningLevelRange.getMax());
            }
        }

        if (leapZoneModel.getAssociatedFacade() != null) {
            daoZone.setFacadeHref(leapZoneModel.getAssociatedFacade().getHref());
        }

        // A default dim curve creates a WhiteTuneProperties object holding only that curve's href.
        if (leapZoneModel.getDefaultDimCurve() != null) {
            WhiteTuneProperties whiteTuneProperties = new WhiteTuneProperties();
            whiteTuneProperties.setDefaultDimCurveHref(leapZoneModel.getDefaultDimCurve().getHref());
            daoZone.setWhiteTuneProperties(whiteTuneProperties);
        }

        // Each reported control type is added to the returned list and also inserted through
        // insertOneToOne, keyed by this zone's href.
        List<AvailableControlType> availableControlTypeList = new ArrayList<>();
        List<String> availableControlTypes = leapZoneModel.getAvailableControlTypes();
        if (!CommonUtils.isNullOrEmpty(availableControlTypes)) {
            for (String leapControlType : availableControlTypes) {
                availableControlTypeList.add(new AvailableControlType(daoZone.getHref(), leapControlType));
                AvailableControlType.insertOneToOne(leapControlType, daoZone.getHref());
            }
        }

        // Loaded after the inserts, so the rows just written are included and pass the contains
        // check. Stored types missing from the report are deleted: stored [Dimmed, Switched] with
        // report [Dimmed] deletes Switched. An empty or missing report deletes nothing.
        List<AvailableControlType> dbControlTypeList =
                AvailableControlType.load(daoZone.getHref());
        if (!CommonUtils.isNullOrEmpty(dbControlTypeList) && !CommonUtils.isNullOrEmpty(availableControlTypes)) {
            for (AvailableControlType dbControlType : dbControlTypeList) {
                if (!availableControlTypes.contains(dbControlType.getControlType())) {
                    dbControlType.deleteRecord();
                }
            }
        }

        // The returned list is empty, not null, when no control types were reported.
        daoZone.setAvailableControlTypes(availableControlTypeList);
        return daoZone;
    }

    /**
     * The resource href is copied only when a resource is present.
     */
    public static Alias from(AliasModel aliasModel) {
        Alias alias = new Alias();
        alias.setHref(aliasModel.getHref());
        alias.setName(aliasModel.getName());

        if (aliasModel.getResource() != null) {
            alias.setResourceHref(aliasModel.getResource().getHref());
        }
        return alias;
    }

    /**
     * The same mapping as the schedule time overload, keyed by the NLO event type. The time of day
     * is not checked, so a FixedTime entry must carry one.
     */
    public static Time from(@NonNull LeapNLOStartEndTimeModel leap) {
        Time dao = new Time();
        TimeEventTypeEnum eventType = TimeEventTypeEnum.safeValueOf(leap.getNLOEventType());
        dao.setEventType(eventType);
        if (eventType == TimeEventTypeEnum.FixedTime) {
            dao.setHours(leap.getTimeOfDay()
                    .getHours());
            dao.setMinutes(leap.getTimeOfDay()
                    .getMinutes());
        } else if (eventType == TimeEventTypeEnum.Astronomic) {
            dao.setAstronomicType(AstronomicTypeEnum.safeValueOf(leap.getAstronomicEventType()));
            dao.setAstronomicOffset(leap.getAstronomicTimeOffset());
        }
        return dao;
    }

    /**
     * Start and end times are converted without null checks, so both must be present.
     */
    public static NLO from(@NonNull LeapNLOModel leap) {
        NLO dao = new NLO();
        dao.setHref(leap.getHref());
        dao.setStartTime(from(leap.getStartTime()));
        dao.setEndTime(from(leap.getEndTime()));

        if (leap.getAffectedResources() != null) {
            dao.setAffectedResources(from(leap.getAffectedResources(), leap.getHref()));
        }

        // Each programming model href becomes a stub linked back to this NLO's href. A missing
        // properties block or list leaves the programming models unset.
        if (leap.getFadeFighterProperties() != null) {
            LeapFadeFighterPropertiesModel leapFadeFighterProperties = leap.getFadeFighterProperties();
            if (leapFadeFighterProperties.getProgrammingModels() != null) {
                ArrayList<ProgrammingModel> daoProgrammingModels = new ArrayList<>();
                for (LeapHrefModel leapProgrammingModelHref : leapFadeFighterProperties.getProgrammingModels()) {
                    ProgrammingModel daoProgramModel = new ProgrammingModel();
                    daoProgramModel.setHref(leapProgrammingModelHref.getHref());
                    daoProgramModel.setNloHref(leap.getHref());
                    daoProgrammingModels.add(daoProgramModel);
                }
                dao.setProgrammingModels(daoProgrammingModels);
            }
        }

        return dao;
    }

    /**
     * Each link is stored only when both its wrapper and inner href are non-null.
     */
    public static AreaSceneAssignment from(AreaSceneAssignmentModel leapAreaSceneAssignment) {
        AreaSceneAssignment daoAreaSceneAssignment = new AreaSceneAssignment();
        daoAreaSceneAssignment.setHref(leapAreaSceneAssignment.getHref());
        LeapHrefModel parent = leapAreaSceneAssignment.getParent();
        if (parent != null && parent.getHref() != null)
            daoAreaSceneAssignment.setParentHref(parent.getHref());

        LeapHrefModel assignableResource = leapAreaSceneAssignment.getAssignableResource();
        if (assignableResource != null && assignableResource.getHref() != null)
            daoAreaSceneAssignment.setAssignableResourceHref(assignableResource.getHref());

        LeapHrefModel areaScene = leapAreaSceneAssignment.getAreaScene();
        if (areaScene != null && areaScene.getHref() != null)
            daoAreaSceneAssignment.setAreaSceneHref(areaScene.getHref());

        return daoAreaSceneAssignment;
    }

    /**
     * Name is copied as-is. Parent and preset links require both the wrapper and its href.
     */
    public static AreaScene from(AreaSceneModel leapAreaSceneModel) {
        AreaScene daoAreaScene = new AreaScene();
        daoAreaScene.setHref(leapAreaSceneModel.getHref());
        daoAreaScene.setName(leapAreaSceneModel.getName());

        LeapHrefModel parent = leapAreaSceneModel.getParent();
        if (parent != null && parent.getHref() != null)
            daoAreaScene.setParentHref(parent.getHref());

        LeapHrefModel preset = leapAreaSceneModel.getPreset();
        if (preset != null && preset.getHref() != null)
            daoAreaScene.setPresetHref(preset.getHref());

        return daoAreaScene;
    }

    /**
     * Builds a button with its group link, a reduced programming model, the engraving and an LED
     * stub.
     */
    @NonNull
    public static Button from(@NonNull LeapButtonModel leap) {
        Button dao = new Button();
        dao.setHref(leap.getHref());
        dao.setButtonNumber(leap.getButtonNumber());

        LeapHrefModel parent = leap.getParent();
        if (parent != null) {
            dao.setButtonGroupHref(parent.getHref());
        }

        // The programming model is reduced to its href and type with a back-link to this button.
        // Its presets are not converted here, unlike in the full programming-model overload.
        LeapProgrammingModel programmingModel = leap.getProgrammingModel();
        if (programmingModel != null) {
            ProgrammingModel programmingModelDao = new ProgrammingModel();
            programmingModelDao.setHref(programmingModel.getHref());
            programmingModelDao.setProgrammingModelType(programmingModel.getProgrammingModelType());
            programmingModelDao.setButtonHref(dao.getHref());
            dao.setProgrammingModel(programmingModelDao);
        }

        LeapButtonEngravingModel engraving = leap.getEngraving();
        if (engraving != null) {
            dao.setEngraving(from(engraving));
        }

        // The LED stub is parented to this button's href.
        LeapHrefModel associatedLED = leap.getAssociatedLED();
        if (associatedLED != null) {
            Led led = new Led();
            led.setHref(associatedLED.getHref());
            led.setParentHref(dao.getHref());
            dao.setAssociatedLed(led);
        }

        return dao;
    }

    /**
     * Null engraving text becomes an empty string, so ButtonEngravingModel always receives a
     * String.
     */
    @NonNull
    public static ButtonEngravingModel from(@NonNull LeapButtonEngravingModel leap) {
        String text = leap.getText();
        return new ButtonEngravingModel(text == null ? "" : text);
    }

    /**
     * The LED reference must be present. The state string is mapped with safeValueOf.
     */
    @NonNull
    public static Led from(@NonNull LeapLedStatusModel leap) {
        Led dao = new Led();
        dao.setHref(leap.getLed()
                .getHref());
        dao.setState(LedStateEnum.safeValueOf(leap.getState()));
        return dao;
    }

    /**
     * Each event is converted through the event overload. A null event list leaves events unset.
     */
    @NonNull
    public static TimeClock from(@NonNull LeapTimeClockModel leap) {
        TimeClock dao = new TimeClock(leap.getHref(), leap.getName());

        if (leap.getEvents() != null) {
            List<Event> daoEvents = new ArrayList<>();
            for (LeapEventModel event : leap.getEvents()) {
                daoEvents.add(from(event));
            }
            dao.setEvents(daoEvents);
        }

        return dao;
    }

    /**
     * Name and sort order are copied as-is. The zone href is copied only when a zone reference
     * exists.
     */
    @NonNull
    public static ZoneScene from(@NonNull LeapZoneSceneModel leap) {
        ZoneScene dao = new ZoneScene();
        dao.setHref(leap.getHref());
        dao.setName(leap.getName());
        if (leap.getZoneHref() != null) {
            dao.setZoneHref(leap.getZoneHref()
                    .getHref());
        }
        dao.setSortOrder(leap.getSortOrder());

        return dao;
    }

    /**
     * The device list and the statuses default to empty lists, and the status defaults to Unknown,
     * so none of those three is null. The single extracted device stays null when absent.
     */
    @NonNull
    public static PairedDeviceExtractionSessionModel from(@NonNull LeapPairedDeviceExtractionSessionModel leap) {

        List<Device> extractedDevices = new ArrayList<>();
        List<LeapDeviceModel> leapExtractedDevices = leap.getExtractedPairedDevices();
        if (leapExtractedDevices != null) {
            for (LeapDeviceModel leapDeviceModel : leapExtractedDevices) {
                extractedDevices.add(from(leapDeviceModel));
            }
        }

        Device extractedDevice = null;
        LeapDeviceModel leapExtractedDevice = leap.getExtractedPairedDevice();
        if (leapExtractedDevice != null) {
            extractedDevice = from(leapExtractedDevice);
        }

        List<LeapSystemErrorModel> leapSystemStatuses = leap.getSystemStatuses();
        List<SystemError> systemStatuses = new ArrayList<>();
        if (leapSystemStatuses != null) {
            for (LeapSystemErrorModel leapSystemStatus : leapSystemStatuses) {
                systemStatuses.add(from(leapSystemStatus));
            }
        }

        SessionStatusEnum status = SessionStatusEnum.Unknown;
        if (leap.getStatus() != null) {
            status = leap.getStatus();
        }

        return new PairedDeviceExtractionSessionModel(leap.getHref(), extractedDevices, extractedDevice, systemStatuses, status);
    }

    /**
     * This method takes association of Preset and ProgrammingModel and add action to that association
     *
     * @param presetHref is href of preset
     * @param model      is ProgrammingModel
     * @param action     is the ActionType
     * @return ProgrammingModelPresetAssociation object
     */
    private static ProgrammingModelPresetAssociation createRelationOfPresetWithProgrammingModel(String presetHref,
                                                                                                ProgrammingModel model,
                                                                                                String action) {
        // The preset is a new stub holding only its href. Each association refers to the caller's
        // ProgrammingModel object, which is the same instance for both entries of a dual-action or
        // toggle pair.
        Preset preset = new Preset();
        preset.setHref(presetHref);
        ProgrammingModelPresetAssociation programmingModelPresetAssociation = new ProgrammingModelPresetAssociation();
        programmingModelPresetAssociation.setActionType(action);
        programmingModelPresetAssociation.setPreset(preset);
        programmingModelPresetAssociation.setProgrammingModel(model);
        return programmingModelPresetAssociation;
    }
}
