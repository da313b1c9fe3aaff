/*
 * Converts stored datastore entities into Leap model objects through static overloads of from, one
 * per entity type, chosen at compile time by the declared type of the argument. Most overloads
 * copy the href, copy scalar fields, and wrap references to other resources in small href models.
 * Optional fields are often copied only when non-null and are otherwise left unset on the new
 * model. Composite entities call the other overloads for their children: a zone pulls in its
 * tuning and phase settings, a link node pulls in its device and properties, and a project pulls
 * in its daylight-saving info. The class keeps no state of its own; only the event converter
 * reaches outside, reading feature flags from the shared IO manager singleton to decide which date
 * fields to emit.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.AssignmentStrategyEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapAffectedZoneModel;
import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.leaplib.leapmodel.LeapAssociatedResourceModel;
import com.dradalor.leaplib.leapmodel.LeapBridgeSystemModel;
import com.dradalor.leaplib.leapmodel.LeapButtonEngravingModel;
import com.dradalor.leaplib.leapmodel.LeapButtonGroupModel;
import com.dradalor.leaplib.leapmodel.LeapButtonModel;
import com.dradalor.leaplib.leapmodel.LeapCameraGroupModel;
import com.dradalor.leaplib.leapmodel.LeapCategoryModel;
import com.dradalor.leaplib.leapmodel.LeapContactModel;
import com.dradalor.leaplib.leapmodel.LeapContactNameModel;
import com.dradalor.leaplib.leapmodel.LeapCredentialsModel;
import com.dradalor.leaplib.leapmodel.LeapDayLightSavingInfoModel;
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapEventModel;
import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapFollowsModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapJoinerParametersModel;
import com.dradalor.leaplib.leapmodel.LeapLinkModel;
import com.dradalor.leaplib.leapmodel.LeapLinkNodeModel;
import com.dradalor.leaplib.leapmodel.LeapLutDateModel;
import com.dradalor.leaplib.leapmodel.LeapNLOModel;
import com.dradalor.leaplib.leapmodel.LeapNLOStartEndTimeModel;
import com.dradalor.leaplib.leapmodel.LeapNestActionModel;
import com.dradalor.leaplib.leapmodel.LeapNestPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapNestServiceModel;
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;
import com.dradalor.leaplib.leapmodel.LeapOccupancyGroupModel;
import com.dradalor.leaplib.leapmodel.LeapOccupancySensorModel;
import com.dradalor.leaplib.leapmodel.LeapOrganizationModel;
import com.dradalor.leaplib.leapmodel.LeapPegasusLinkPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapPegasusPropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapPersonDetectionModel;
import com.dradalor.leaplib.leapmodel.LeapPhaseSettingModel;
import com.dradalor.leaplib.leapmodel.LeapPresetAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapPresetModel;
import com.dradalor.leaplib.leapmodel.LeapProgrammingModel;
import com.dradalor.leaplib.leapmodel.LeapProjectModel;
import com.dradalor.leaplib.leapmodel.LeapResourceModel;
import com.dradalor.leaplib.leapmodel.LeapScheduleModel;
import com.dradalor.leaplib.leapmodel.LeapSchedulePropertiesModel;
import com.dradalor.leaplib.leapmodel.LeapServerModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSmartAwayStartEndTimeModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSystemActionModel;
import com.dradalor.leaplib.leapmodel.LeapSystemAwayModel;
import com.dradalor.leaplib.leapmodel.LeapSystemErrorModel;
import com.dradalor.leaplib.leapmodel.LeapTimeClockModel;
import com.dradalor.leaplib.leapmodel.LeapTimeModel;
import com.dradalor.leaplib.leapmodel.LeapTimeOfDayModel;
import com.dradalor.leaplib.leapmodel.LeapTimestampModel;
import com.dradalor.leaplib.leapmodel.LeapTriggerGroupModel;
import com.dradalor.leaplib.leapmodel.LeapTriggerModel;
import com.dradalor.leaplib.leapmodel.LeapTuningSettingModel;
import com.dradalor.leaplib.leapmodel.LeapUpdateRecordModel;
import com.dradalor.leaplib.leapmodel.LeapVirtualButtonModel;
import com.dradalor.leaplib.leapmodel.automaticprogramming.AutomaticProgrammingServiceModel;
import com.dradalor.leaplib.leapmodel.pairing.LeapPairingModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosServiceModel;
import com.dradalor.leaplib.leapmodel.voicealias.AliasModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;
import com.dradalor.mmw.business.model.keypad.SystemError;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.Alias;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment;
import com.dradalor.mmw.datastore.dao.generated.AutomaticProgrammingService;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.CameraGroup;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.DayLightSavingInfo;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.JoinerParameters;
import com.dradalor.mmw.datastore.dao.generated.Link;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.OccupancySensor;
import com.dradalor.mmw.datastore.dao.generated.Pairing;
import com.dradalor.mmw.datastore.dao.generated.PegasusCredential;
import com.dradalor.mmw.datastore.dao.generated.PegasusLinkProperties;
import com.dradalor.mmw.datastore.dao.generated.PegasusProperties;
import com.dradalor.mmw.datastore.dao.generated.PhaseSetting;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Schedule;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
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
import com.dradalor.mmw.datastore.dao.generated.Zone;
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
import com.dradalor.model.enums.TimeEventTypeEnum;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class DaoToLeap {

    /**
     * Wraps the child href in its own href model and passes the resource's own href plus that
     * wrapper to the constructor; both values are copied as they are, including null.
     */
    public static LeapAssociatedResourceModel from(@NonNull AffectedResource affectedResource) {
        LeapHrefModel leapHrefModel = new LeapHrefModel();
        leapHrefModel.setHref(affectedResource.getChildHref());
        return new LeapAssociatedResourceModel(
                affectedResource.getHref(),
                leapHrefModel
        );
    }

    /**
     * Builds an affected zone whose zone and button group are stub models carrying only an href.
     * Both stubs are always attached, so a missing zone or button group href yields a stub with a
     * null href rather than an absent object.
     */
    public static LeapAffectedZoneModel from(@NonNull AffectedZone affectedZone) {
        LeapAffectedZoneModel leapAffectedZoneModel = new LeapAffectedZoneModel();

        leapAffectedZoneModel.setHref(affectedZone.getHref());

        LeapZoneModel zone = new LeapZoneModel();
        zone.setHref(affectedZone.getAffectedZoneHref());
        leapAffectedZoneModel.setZone(zone);

        LeapButtonGroupModel buttonGroup = new LeapButtonGroupModel();
        buttonGroup.setHref(affectedZone.getButtonGroupHref());
        leapAffectedZoneModel.setButtonGroup(buttonGroup);

        return leapAffectedZoneModel;
    }

    /**
     * Copies name, leaf flag and sort order directly; parent and category are attached only when
     * there is something to point to.
     */
    @NonNull
    public static LeapAreaModel from(@NonNull Area area) {
        LeapAreaModel leapAreaModel = new LeapAreaModel();

        leapAreaModel.setHref(area.getHref());
        leapAreaModel.setName(area.getName());
        leapAreaModel.setLeaf(area.getIsLeaf());
        leapAreaModel.setSortOrder(area.getSortOrder());

        // Parent resolution prefers the parent area and falls back to the project. For example, an
        // empty parent area href with a set project href makes the parent point at the project; if
        // both are null or empty, no parent model is set at all.
        String parentHref = null;
        if (!CommonUtils.isNullOrEmpty(area.getParentAreaHref())) {
            parentHref = area.getParentAreaHref();
        } else if (!CommonUtils.isNullOrEmpty(area.getProjectHref())) {
            parentHref = area.getProjectHref();
        }
        if (!CommonUtils.isNullOrEmpty(parentHref)) {
            LeapHrefModel parent = new LeapHrefModel();
            parent.setHref(parentHref);
            leapAreaModel.setParent(parent);
        }

        // The category wrapper is created only for a non-empty category type, so areas without one
        // carry no category object.
        if (!CommonUtils.isNullOrEmpty(area.getAreaCategoryType())) {
            LeapCategoryModel leapCategoryModel = new LeapCategoryModel();
            leapCategoryModel.setType(area.getAreaCategoryType());
            leapAreaModel.setCategory(leapCategoryModel);
        }

        return leapAreaModel;
    }

    /**
     * Each of the three references becomes an href model only when its href passes the CommonUtils
     * null-or-empty check; otherwise the constructor receives null in that slot.
     */
    @NonNull
    public static AreaSceneAssignmentModel from(@NonNull AreaSceneAssignment areaSceneAssignment) {
        LeapHrefModel parent = null;
        LeapHrefModel assignableResource = null;
        LeapHrefModel areaScene = null;

        if (!CommonUtils.isNullOrEmpty(new String[]{areaSceneAssignment.getParentHref()})) {
            parent = new LeapHrefModel();
            parent.setHref(areaSceneAssignment.getParentHref());
        }
        if (!CommonUtils.isNullOrEmpty(new String[]{areaSceneAssignment.getAssignableResourceHref()})) {
            assignableResource = new LeapHrefModel();
            assignableResource.setHref(areaSceneAssignment.getAssignableResourceHref());
        }
        if (!CommonUtils.isNullOrEmpty(new String[]{areaSceneAssignment.getAreaSceneHref()})) {
            areaScene = new LeapHrefModel();
            areaScene.setHref(areaSceneAssignment.getAreaSceneHref());
        }

        return new AreaSceneAssignmentModel(areaSceneAssignment.getHref(), parent, assignableResource, areaScene);
    }

    /**
     * The href is always copied; name and type are copied only when non-null.
     */
    @NonNull
    public static AutomaticProgrammingServiceModel from(@NonNull AutomaticProgrammingService service) {
        AutomaticProgrammingServiceModel serviceModel = new AutomaticProgrammingServiceModel();
        serviceModel.setHref(service.getHref());
        if (service.getName() != null) {
            serviceModel.setName(service.getName());
        }
        if (service.getType() != null) {
            serviceModel.setType(service.getType());
        }
        return serviceModel;
    }

    /**
     * Latitude, longitude, time zone and association-mode flag go through the constructor in that
     * order; the href is set afterwards because the constructor does not take it.
     */
    @NonNull
    public static LeapBridgeSystemModel from(@NonNull BridgeSystem bridgeSystem) {
        LeapBridgeSystemModel model = new LeapBridgeSystemModel(
                bridgeSystem.getLatitude(),
                bridgeSystem.getLongitude(),
                bridgeSystem.getTimeZone(),
                bridgeSystem.getInAssociationMode());
        model.setHref(bridgeSystem.getHref());
        return model;
    }

    /**
     * Delegates the programming model to the ProgrammingModel overload and reduces engraving,
     * associated LED and owning button group to their text or href. The button group becomes the
     * parent href, so a button with no group has no parent set.
     */
    @NonNull
    public static LeapButtonModel from(@NonNull Button button) {
        LeapButtonModel leapButtonModel = new LeapButtonModel();
        leapButtonModel.setHref(button.getHref());

        if (button.getButtonNumber() != null) {
            leapButtonModel.setButtonNumber(button.getButtonNumber());
        }
        if (button.getProgrammingModel() != null) {
            leapButtonModel.setProgrammingModel(DaoToLeap.from(button.getProgrammingModel()));
        }
        if (button.getEngraving() != null) {
            leapButtonModel.setEngraving(new LeapButtonEngravingModel(button.getEngraving().getText()));
        }
        if (button.getAssociatedLed() != null) {
            LeapHrefModel associatedLedHrefModel = new LeapHrefModel();
            associatedLedHrefModel.setHref(button.getAssociatedLed().getHref());
            leapButtonModel.setAssociatedLED(associatedLedHrefModel);
        }
        if (button.getButtonGroup() != null) {
            LeapHrefModel parentModel = new LeapHrefModel();
            parentModel.setHref(button.getButtonGroup().getHref());
            leapButtonModel.setParent(parentModel);
        }

        return leapButtonModel;
    }

    /**
     * Optional scalars are copied only when non-null. The device is converted through the Device
     * overload only when a device href is stored, and getDevice() must then return an entity
     * because that overload reads from it at once.
     */
    public static LeapButtonGroupModel from(@NonNull ButtonGroup buttonGroup) {
        LeapButtonGroupModel leapButtonGroupModel = new LeapButtonGroupModel();
        leapButtonGroupModel.setHref(buttonGroup.getHref());

        if (buttonGroup.getSortOrder() != null) {
            leapButtonGroupModel.setSortOrder(buttonGroup.getSortOrder());
        }
        if (buttonGroup.getStopIfMoving() != null) {
            leapButtonGroupModel.setStopIfMoving(buttonGroup.getStopIfMoving());
        }
        if (buttonGroup.getProgrammingType() != null) {
            leapButtonGroupModel.setProgrammingType(buttonGroup.getProgrammingType());
        }
        if (buttonGroup.getDeviceHref() != null) {
            leapButtonGroupModel.setDevice(DaoToLeap.from(buttonGroup.getDevice()));
        }
        // A null zone list leaves affected zones unset, while an empty one sets an empty list;
        // otherwise zones map one to one in list order through the AffectedZone overload.
        if (buttonGroup.getAffectedZones() != null) {
            List<LeapAffectedZoneModel> affectedZones = new ArrayList<>();
            for (AffectedZone affectedZone : buttonGroup.getAffectedZones()) {
                LeapAffectedZoneModel leapAffectedZoneModel = from(affectedZone);
                affectedZones.add(leapAffectedZoneModel);
            }
            leapButtonGroupModel.setAffectedZones(affectedZones);
        }

        return leapButtonGroupModel;
    }

    /**
     * The stored assignment strategy string becomes the enum through valueOf, so it must match a
     * constant name exactly; an unknown name throws IllegalArgumentException and a null one throws
     * NullPointerException.
     */
    @NonNull
    public static LeapCameraGroupModel from(@NonNull CameraGroup cameraGroup) {
        LeapCameraGroupModel cameraGroupModel = new LeapCameraGroupModel();
        cameraGroupModel.setHref(cameraGroup.getHref());
        cameraGroupModel.setAssignmentStrategy(AssignmentStrategyEnum.valueOf(cameraGroup.getAssignmentStrategy()));
        return cameraGroupModel;
    }

    /**
     * The href is always copied; name, latitude, longitude and project href are copied only when
     * non-null.
     */
    @NonNull
    public static LeapDayLightSavingInfoModel from(@NonNull DayLightSavingInfo dayLightSavingInfo) {
        LeapDayLightSavingInfoModel leapDayLightSavingInfoModel = new LeapDayLightSavingInfoModel();

        leapDayLightSavingInfoModel.setHref(dayLightSavingInfo.getHref());

        if (dayLightSavingInfo.getName() != null) {
            leapDayLightSavingInfoModel.setName(dayLightSavingInfo.getName());
        }
        if (dayLightSavingInfo.getLatitude() != null) {
            leapDayLightSavingInfoModel.setLatitude(dayLightSavingInfo.getLatitude());
        }
        if (dayLightSavingInfo.getLongitude() != null) {
            leapDayLightSavingInfoModel.setLongitude(dayLightSavingInfo.getLongitude());
        }
        if (dayLightSavingInfo.getProjectHref() != null) {
            leapDayLightSavingInfoModel.setProjectHref(dayLightSavingInfo.getProjectHref());
        }

        return leapDayLightSavingInfoModel;
    }


    /**
     * Builds the detection group from a follows model that is always present, an empty trigger
     * group, a null second constructor argument, an enable state derived from the stored flag, and
     * a parent href model.
     */
    @NonNull
    public static LeapDetectionGroupModel from(@NonNull DetectionGroup detectionGroup) {

        // The follows model is created even when no follows href is stored, in which case it
        // carries no href.
        LeapHrefModel follows = new LeapHrefModel();
        if (detectionGroup.getFollows() != null) {
            follows.setHref(detectionGroup.getFollows());
        }

        LeapTriggerGroupModel triggerGroup = new LeapTriggerGroupModel(new ArrayList<>());

        // A null enabled flag is treated like false, so only an explicit true selects the Enabled
        // state.
        EnableStateEnum enableState;
        if (detectionGroup.getEnabled() != null && detectionGroup.getEnabled()) {
            enableState = EnableStateEnum.safeValueOf("Enabled");
        } else {
            enableState = EnableStateEnum.safeValueOf("Disabled");
        }

        // The parent href is wrapped unconditionally, so a null parent href still yields a parent
        // model.
        LeapHrefModel hrefModel = new LeapHrefModel();
        hrefModel.setHref(detectionGroup.getParentHref());
        LeapDetectionGroupModel leapDetectionGroupModel = new LeapDetectionGroupModel(follows, null, triggerGroup, enableState, hrefModel);
        leapDetectionGroupModel.setHref(detectionGroup.getHref());
        return leapDetectionGroupModel;
    }

    /**
     * Name, firmware revision, model number, engraving kit, error and serial number are copied
     * even when null; type, sort order, area and zone are set only when present.
     */
    @NonNull
    public static LeapDeviceModel from(@NonNull Device device) {
        LeapDeviceModel leapDeviceModel = new LeapDeviceModel();
        leapDeviceModel.setHref(device.getHref());

        leapDeviceModel.setName(device.getName());
        leapDeviceModel.setFirmwareRev(device.getFirmwareRev());
        leapDeviceModel.setModelNumber(device.getModelNumber());
        leapDeviceModel.setEngravingKit(device.getEngravingKit());
        leapDeviceModel.setError(device.getError());

        // The stored device type maps to the Leap device type through its own accessor; a null
        // type leaves the model's type unset.
        if (device.getDeviceType() != null) {
            leapDeviceModel.setType(device.getDeviceType().getLeapDeviceType());
        }

        leapDeviceModel.setSerialNumber(device.getSerialNumber());
        if (device.getSortOrder() != null) {
            leapDeviceModel.setSortOrder(device.getSortOrder());
        }

        // Area and zone references are attached only for non-empty hrefs; the zone goes into
        // setBleapInZone.
        if (!CommonUtils.isNullOrEmpty(device.getAreaHref())) {
            LeapHrefModel areaModel = new LeapHrefModel();
            areaModel.setHref(device.getAreaHref());
            leapDeviceModel.setArea(areaModel);
        }

        if (!CommonUtils.isNullOrEmpty(device.getZoneHref())) {
            LeapHrefModel zoneModel = new LeapHrefModel();
            zoneModel.setHref(device.getZoneHref());
            leapDeviceModel.setBleapInZone(zoneModel);
        }

        return leapDeviceModel;
    }

    /**
     * The parent is set when the preset relation is non-null, but the href written into it comes
     * from the separate stored preset href getter.
     */
    @NonNull
    public static LeapFanSpeedAssignmentModel from(@NonNull FanSpeedAssignment fanSpeedAssignment) {
        LeapFanSpeedAssignmentModel fanSpeedAssignmentModel = new LeapFanSpeedAssignmentModel();
        fanSpeedAssignmentModel.setHref(fanSpeedAssignment.getHref());
        if (fanSpeedAssignment.getPreset() != null) {
            LeapHrefModel parentModel = new LeapHrefModel();
            parentModel.setHref(fanSpeedAssignment.getPresetHref());
            fanSpeedAssignmentModel.setParent(parentModel);
        }
        // Speed is copied only when non-null, so an unset speed stays unset on the model.
        if (fanSpeedAssignment.getSpeed() != null) {
            fanSpeedAssignmentModel.setSpeed(fanSpeedAssignment.getSpeed());
        }
        return fanSpeedAssignmentModel;
    }

    /**
     * Copies only the href; no other follows data is carried over.
     */
    @NonNull
    public static LeapFollowsModel from(@NonNull Follows follows) {
        LeapFollowsModel leapFollowsModel = new LeapFollowsModel();
        leapFollowsModel.setHref(follows.getHref());
        return leapFollowsModel;
    }

    /**
     * Copies only the href of the action.
     */
    @NonNull
    public static LeapNestActionModel from(@NonNull NestAction nestAction) {
        LeapNestActionModel leapNestActionModel = new LeapNestActionModel();
        leapNestActionModel.setHref(nestAction.getHref());
        return leapNestActionModel;
    }

    /**
     * Copies structure id, structure name and token only when non-null, converts each stored
     * SystemError through the SystemError overload, and converts person detection when present. No
     * href is set on this model.
     */
    @NonNull
    public static LeapNestPropertiesModel from(@NonNull NestProperties nestProperties) {
        LeapNestPropertiesModel nestPropertiesModel = new LeapNestPropertiesModel();
        if (nestProperties.getStructureId() != null) {
            nestPropertiesModel.setStructureID(nestProperties.getStructureId());
        }
        if (nestProperties.getStructureName() != null) {
            nestPropertiesModel.setStructureName(nestProperties.getStructureName());
        }
        if (nestProperties.getToken() != null) {
            nestPropertiesModel.setToken(nestProperties.getToken());
        }
        // A null error list leaves errors unset, while an empty list sets an empty list.
        if (nestProperties.getErrors() != null) {
            List<LeapSystemErrorModel> errors = new ArrayList<>();
            for (SystemError systemError : nestProperties.getErrors()) {
                LeapSystemErrorModel leapSystemErrorModel = from(systemError);
                errors.add(leapSystemErrorModel);
            }
            nestPropertiesModel.setErrors(errors);
        }

        if (nestProperties.getPersonDetection() != null) {
            nestPropertiesModel.setPersonDetection(from(nestProperties.getPersonDetection()));
        }

        return nestPropertiesModel;
    }

    @NonNull
    public static LeapNestServiceModel from(@NonNull NestService nestService) {
        LeapNestPropertiesModel nestPropertiesModel = from(nestService.getNestProperties());

        List<LeapSystemErrorModel> errors = new ArrayList<>();
        if (nestService.getErrors() != null) {
            for (SystemError systemError : nestService.getErrors()) {
                LeapSystemErrorModel leapSystemErrorModel = from(systemError);
                errors.add(leapSystemErrorModel);
            }
        }

        LeapNestServiceModel nestServiceModel = new LeapNestServiceModel(
                nestService.getStructureId(),
                nestService.getName(),
                nestService.getType(),
                nestPropertiesModel,
                errors
        );
        nestServiceModel.setHref(nestService.getHref());
        return nestServiceModel;
    }

    @NonNull
    public static LeapNetworkInterfaceModel from(NetworkInterface networkInterface) {
        LeapNetworkInterfaceModel leapNetworkInterfaceModel = new LeapNetworkInterfaceModel();
        leapNetworkInterfaceModel.setHref(networkInterface.getHref());

        if (networkInterface.getAdapterType() != null) {
            leapNetworkInterfaceModel.setAdapterType(networkInterface.getAdapterType());
        }
        if (networkInterface.getType() != null) {
            leapNetworkInterfaceModel.setType(networkInterface.getType());
        }
        if (networkInterface.getIp() != null) {
            leapNetworkInterfaceModel.setIP(networkInterface.getIp());
        }
        if (networkInterface.getSubnetMask() != null) {
            leapNetworkInterfaceModel.setSubnetMask(networkInterface.getSubnetMask());
        }
        if (networkInterface.getGateway() != null) {
            leapNetworkInterfaceModel.setGateway(networkInterface.getGateway());
        }
        if (networkInterface.getDns1() != null) {
            leapNetworkInterfaceModel.setDNS1(networkInterface.getDns1());
        }
        if (networkInterface.getDns2() != null) {
            leapNetworkInterfaceModel.setDNS2(networkInterface.getDns2());
        }
        if (networkInterface.getDns3() != null) {
            leapNetworkInterfaceModel.setDNS3(networkInterface.getDns3());
        }

        if (networkInterface.getMacAddress() != null) {
            leapNetworkInterfaceModel.setMACAddress(networkInterface.getMacAddress());
        }

        return leapNetworkInterfaceModel;
    }

    /**
     * Copies only the href.
     */
    @NonNull
    public static LeapOccupancySensorModel from(@NonNull OccupancySensor occupancySensor) {
        LeapOccupancySensorModel leapOccupancySensorModel = new LeapOccupancySensorModel();
        leapOccupancySensorModel.setHref(occupancySensor.getHref());
        return leapOccupancySensorModel;
    }

    /**
     * Each schedule goes through the Schedule overload only when present, so a group may carry
     * one, both or neither.
     */
    @NonNull
    public static LeapOccupancyGroupModel from(@NonNull OccupancyGroup occupancyGroup) {
        LeapOccupancyGroupModel leapOccupancyGroupModel = new LeapOccupancyGroupModel();

        leapOccupancyGroupModel.setHref(occupancyGroup.getHref());

        if (occupancyGroup.getOccupiedSchedule() != null) {
            leapOccupancyGroupModel.setOccupiedActionSchedule(from(occupancyGroup.getOccupiedSchedule()));
        }
        if (occupancyGroup.getUnoccupiedSchedule() != null) {
            leapOccupancyGroupModel.setUnoccupiedActionSchedule(from(occupancyGroup.getUnoccupiedSchedule()));
        }

        return leapOccupancyGroupModel;

    }

    /**
     * A None schedule carries no properties; any other type needs both a start and an end time,
     * each converted by the Time overload, which throws for event types it does not handle.
     */
    @NonNull
    public static LeapScheduleModel from(@NonNull Schedule schedule) {
        LeapSchedulePropertiesModel leapSchedulePropertiesModel = null;

        // Properties stay null for ScheduleType.None, and the constructor receives that null as
        // is.
        if (schedule.getType() != ScheduleType.None) {
            LeapTimeModel leapStartTime = from(schedule.getStartTime());
            LeapTimeModel leapEndTime = from(schedule.getEndTime());
            leapSchedulePropertiesModel = new LeapSchedulePropertiesModel(leapStartTime, leapEndTime);
        }

        return new LeapScheduleModel(schedule.getType(), leapSchedulePropertiesModel);
    }

    /**
     * Picks the model shape by event type: a fixed time fills the time-of-day slot and leaves the
     * astronomic slots null, and an astronomic time does the reverse. For example, a FixedTime
     * with hours 18 and minutes 30 gives event type "FixedTime", time of day 18:30, and null
     * astronomic type and offset.
     */
    @NonNull
    public static LeapTimeModel from(@NonNull Time time) {
        switch (time.getEventType()) {
            case FixedTime:
                LeapTimeOfDayModel timeOfDay = new LeapTimeOfDayModel(time.getHours(), time.getMinutes());
                return new LeapTimeModel(
                        time.getEventType().name(),
                        timeOfDay,
                        null,
                        null);
            // The astronomic type must be non-null here because name() is called on it; the offset
            // is passed through unchanged.
            case Astronomic:
                return new LeapTimeModel(
                        time.getEventType().name(),
                        null,
                        time.getAstronomicType().name(),
                        time.getAstronomicOffset());
            // Any other constant ends here; a null event type never reaches this branch because
            // switching on a null enum throws NullPointerException.
            default:
                throw new IllegalStateException("Unexpected Event Type");
        }
    }

    /**
     * Copies only the href.
     */
    @NonNull
    public static LeapPairingModel from(@NonNull Pairing pairing) {
        LeapPairingModel leapPairingModel = new LeapPairingModel();
        leapPairingModel.setHref(pairing.getHref());
        return leapPairingModel;
    }

    /**
     * Each stored detection group goes through the DetectionGroup overload in order; a null list
     * becomes an empty list, so the constructor never receives null.
     */
    @NonNull
    public static LeapPersonDetectionModel from(@NonNull PersonDetection personDetection) {

        List<LeapDetectionGroupModel> detectionGroups = new ArrayList<>();
        if (personDetection.getDetectionGroups() != null) {
            for (DetectionGroup detectionGroup : personDetection.getDetectionGroups()) {
                LeapDetectionGroupModel leapDetectionGroupModel = from(detectionGroup);
                detectionGroups.add(leapDetectionGroupModel);
            }
        }

        LeapPersonDetectionModel leapPersonDetectionModel = new LeapPersonDetectionModel(detectionGroups);
        leapPersonDetectionModel.setHref(personDetection.getHref());
        return leapPersonDetectionModel;


    }

    /**
     * The parent is passed as the raw href string rather than an href model. Assignments convert
     * one to one through the PresetAssignment overload, and a null list leaves the child
     * assignments unset.
     */
    @NonNull
    public static LeapPresetModel from(@NonNull Preset preset) {
        LeapPresetModel leapPresetModel = new LeapPresetModel();
        leapPresetModel.setHref(preset.getHref());

        if (preset.getName() != null) {
            leapPresetModel.setName(preset.getName());
        }
        if (preset.getParentHref() != null) {
            leapPresetModel.setParent(preset.getParentHref());
        }
        if (preset.getPresetAssignments() != null) {
            List<LeapPresetAssignmentModel> presetAssignments = new ArrayList<>();
            for (PresetAssignment presetAssignment : preset.getPresetAssignments()) {
                LeapPresetAssignmentModel leapPresetAssignmentModel = from(presetAssignment);
                presetAssignments.add(leapPresetAssignmentModel);
            }
            leapPresetModel.setChildPresetAssignment(presetAssignments);
        }

        return leapPresetModel;
    }

    /**
     * Name, delay, fade and level are copied only when non-null; the zone href becomes a zone
     * model that holds only that href, set as the affected zone.
     */
    @NonNull
    public static LeapPresetAssignmentModel from(@NonNull PresetAssignment presetAssignment) {
        LeapPresetAssignmentModel leapPresetAssignmentModel = new LeapPresetAssignmentModel();
        leapPresetAssignmentModel.setHref(presetAssignment.getHref());

        if (presetAssignment.getName() != null) {
            leapPresetAssignmentModel.setName(presetAssignment.getName());
        }
        if (presetAssignment.getDelay() != null) {
            leapPresetAssignmentModel.setDelay(presetAssignment.getDelay());
        }
        if (presetAssignment.getFade() != null) {
            leapPresetAssignmentModel.setFade(presetAssignment.getFade());
        }
        if (presetAssignment.getLevel() != null) {
            leapPresetAssignmentModel.setLevel(presetAssignment.getLevel());
        }
        if (presetAssignment.getZoneHref() != null) {
            LeapZoneModel leapZoneModel = new LeapZoneModel();
            leapZoneModel.setHref(presetAssignment.getZoneHref());
            leapPresetAssignmentModel.setAffectedZone(leapZoneModel);
        }

        return leapPresetAssignmentModel;
    }

    /**
     * The href is always copied; name and programming model type are copied only when non-null.
     */
    @NonNull
    public static LeapProgrammingModel from(@NonNull ProgrammingModel programmingModel) {
        LeapProgrammingModel leapProgrammingModel = new LeapProgrammingModel();
        leapProgrammingModel.setHref(programmingModel.getHref());

        if (programmingModel.getName() != null) {
            leapProgrammingModel.setName(programmingModel.getName());
        }
        if (programmingModel.getProgrammingModelType() != null) {
            leapProgrammingModel.setProgrammingModelType(programmingModel.getProgrammingModelType());
        }

        return leapProgrammingModel;
    }

    @NonNull
    public static LeapProjectModel from(@NonNull Project project) {
        LeapProjectModel leapProjectModel = new LeapProjectModel();
        leapProjectModel.setHref(project.getHref());

        leapProjectModel.setName(project.getName());
        leapProjectModel.setProductType(project.getProductType());
        if (project.getProductVersion() != null) {
            leapProjectModel.setProductVersion(project.getProductVersion());
        }
        if (project.getSystemMode() != null) {
            leapProjectModel.setSystemMode(project.getSystemMode());
        }
        if (project.getDayLightSavingInfoHref() != null) {
            leapProjectModel.setDayLightSavingInfo(from(project.getDayLightSavingInfo()));
        }

        return leapProjectModel;
    }

    /**
     * Type and enable state are copied as they are; the MAC address only when non-null.
     */
    @NonNull
    public static LeapServerModel from(@NonNull Server server) {
        LeapServerModel leapServerModel = new LeapServerModel();
        leapServerModel.setHref(server.getHref());
        leapServerModel.setType(server.getType());
        leapServerModel.setEnableState(server.getEnableState());

        if (server.getMacAddress() != null) {
            leapServerModel.setMACAddress(server.getMacAddress());
        }

        return leapServerModel;
    }

    /**
     * The href is always copied; name and type only when non-null.
     */
    @NonNull
    public static SonosServiceModel from(@NonNull SonosService sonosService) {
        SonosServiceModel service = new SonosServiceModel();
        service.setHref(sonosService.getHref());
        if (sonosService.getName() != null) {
            service.setName(sonosService.getName());
        }
        if (sonosService.getType() != null) {
            service.setType(sonosService.getType());
        }

        return service;
    }

    /**
     * Parent and assignable resource are always created from the preset and zone hrefs, even when
     * those are null; level and tilt are copied directly and the stored delay goes into the
     * delay-time setter.
     */
    @NotNull
    public static LeapShadeLevelWithTiltAssignmentModel from(@NotNull ShadeLevelWithTiltAssignment shadeLevelWithTiltAssignment) {
        LeapShadeLevelWithTiltAssignmentModel leapShadeLevelWithTiltAssignmentModel = new LeapShadeLevelWithTiltAssignmentModel();

        leapShadeLevelWithTiltAssignmentModel.setHref(shadeLevelWithTiltAssignment.getHref());
        LeapHrefModel parentId = new LeapHrefModel();
        parentId.setHref(shadeLevelWithTiltAssignment.getPresetHref());
        leapShadeLevelWithTiltAssignmentModel.setParent(parentId);
        LeapHrefModel zoneId = new LeapHrefModel();
        zoneId.setHref(shadeLevelWithTiltAssignment.getZoneHref());
        leapShadeLevelWithTiltAssignmentModel.setAssignableResource(zoneId);
        leapShadeLevelWithTiltAssignmentModel.setLevel(shadeLevelWithTiltAssignment.getLevel());
        leapShadeLevelWithTiltAssignmentModel.setTilt(shadeLevelWithTiltAssignment.getTilt());
        leapShadeLevelWithTiltAssignmentModel.setDelayTime(shadeLevelWithTiltAssignment.getDelay());

        return leapShadeLevelWithTiltAssignmentModel;
    }

    /**
     * Name and statements go through the constructor; the href is set afterwards.
     */
    @NonNull
    public static LeapSystemActionModel from(@NonNull SystemAction systemAction) {
        LeapSystemActionModel leapSystemActionModel = new LeapSystemActionModel(
                systemAction.getName(),
                systemAction.getStatements()
        );
        leapSystemActionModel.setHref(systemAction.getHref());
        return leapSystemActionModel;
    }

    /**
     * Affected resources reduce to href-only resource models and always end up as a list, empty
     * when none are stored. Start and end times are built as separate time-of-day wrappers from
     * the stored hour and minute fields, and both enable and active state are copied as they are.
     */
    @NonNull
    public static LeapSystemAwayModel from(@NonNull SystemAway systemAway) {
        LeapSystemAwayModel systemAwayModel = new LeapSystemAwayModel();
        systemAwayModel.setHref(systemAway.getHref());

        List<LeapResourceModel> resourceModels = new ArrayList<>();
        if (systemAway.getAffectedResources() != null) {
            for (AffectedResource affectedResource : systemAway.getAffectedResources()) {
                LeapResourceModel resourceModel = new LeapResourceModel();
                resourceModel.setHref(affectedResource.getHref());
                resourceModels.add(resourceModel);
            }
        }
        systemAwayModel.setAffectedResources(resourceModels);

        LeapSmartAwayStartEndTimeModel startEndTimeModel = new LeapSmartAwayStartEndTimeModel();
        LeapTimeOfDayModel timeOfDay = new LeapTimeOfDayModel();
        timeOfDay.setHours(systemAway.getStartTimeHours());
        timeOfDay.setMinutes(systemAway.getStartTimeMinutes());
        startEndTimeModel.setTimeOfDay(timeOfDay);
        systemAwayModel.setStartTime(startEndTimeModel);

        // The end time gets its own wrapper and time-of-day objects rather than reusing the start
        // ones, so the two times stay independent on the model.
        LeapSmartAwayStartEndTimeModel startEndTimeModel2 = new LeapSmartAwayStartEndTimeModel();
        LeapTimeOfDayModel timeOfDay2 = new LeapTimeOfDayModel();
        timeOfDay2.setHours(systemAway.getEndTimeHours());
        timeOfDay2.setMinutes(systemAway.getEndTimeMinutes());
        startEndTimeModel2.setTimeOfDay(timeOfDay2);
        systemAwayModel.setEndTime(startEndTimeModel2);

        systemAwayModel.setEnableState(systemAway.getEnableState());
        systemAwayModel.setActiveState(systemAway.getActiveState());
        return systemAwayModel;
    }

    /**
     * Maps the error code and details straight into the constructor.
     */
    @NonNull
    public static LeapSystemErrorModel from(@NonNull SystemError systemError) {
        return new LeapSystemErrorModel(systemError.getErrorCode(), systemError.getDetails());
    }

    /**
     * Delay and tilt are copied directly; parent and assignable resource always get href models
     * built from the preset and zone hrefs, even when those are null.
     */
    @NonNull
    public static LeapTiltAssignmentModel from(@NonNull TiltAssignment tiltAssignment) {
        LeapTiltAssignmentModel leapTiltAssignmentModel = new LeapTiltAssignmentModel();

        leapTiltAssignmentModel.setHref(tiltAssignment.getHref());
        leapTiltAssignmentModel.setDelay(tiltAssignment.getDelay());
        leapTiltAssignmentModel.setTilt(tiltAssignment.getTilt());

        LeapHrefModel leapHrefModelParent = new LeapHrefModel();
        leapHrefModelParent.setHref(tiltAssignment.getPresetHref());
        leapTiltAssignmentModel.setParent(leapHrefModelParent);

        LeapHrefModel leapHrefModelZone = new LeapHrefModel();
        leapHrefModelZone.setHref(tiltAssignment.getZoneHref());
        leapTiltAssignmentModel.setAssignableResource(leapHrefModelZone);
        return leapTiltAssignmentModel;
    }

    /**
     * Events are reduced to href-only models here rather than going through the Event overload, so
     * no schedule detail is carried. A null event list becomes empty, and the first constructor
     * argument is always null.
     */
    @NonNull
    public static LeapTimeClockModel from(@NonNull TimeClock clock) {
        List<LeapEventModel> events = new ArrayList<>();
        if (clock.getEvents() != null) {
            for (Event event : clock.getEvents()) {
                LeapEventModel leapEventModel = new LeapEventModel();
                leapEventModel.setHref(event.getHref());
                events.add(leapEventModel);
            }
        }
        LeapTimeClockModel timeClockModel = new LeapTimeClockModel(null, events);
        timeClockModel.setHref(clock.getHref());
        return timeClockModel;
    }

    /**
     * Only the trigger's UUID is passed on.
     */
    @NonNull
    public static LeapTriggerModel from(@NonNull Trigger trigger) {
        return new LeapTriggerModel(trigger.getUuid());
    }

    /**
     * Name, programmed flag and button number are copied as they are. The programming model
     * becomes a bare href model, and the category is built only when a type is stored, with the
     * subtype copied even if null.
     */
    @NonNull
    public static LeapVirtualButtonModel from(@NonNull VirtualButton virtualButton) {
        LeapVirtualButtonModel leapVirtualButtonModel = new LeapVirtualButtonModel();
        leapVirtualButtonModel.setHref(virtualButton.getHref());
        leapVirtualButtonModel.setName(virtualButton.getName());
        leapVirtualButtonModel.setIsProgrammed(virtualButton.getIsProgrammed());
        leapVirtualButtonModel.setButtonNumber(virtualButton.getButtonNumber());

        if (virtualButton.getProgrammingModelHref() != null) {
            LeapHrefModel programmingModel = new LeapHrefModel();
            programmingModel.setHref(virtualButton.getProgrammingModelHref());
            leapVirtualButtonModel.setProgrammingModel(programmingModel);
        }
        if (virtualButton.getCategoryType() != null) {
            LeapCategoryModel category = new LeapCategoryModel();
            category.setType(virtualButton.getCategoryType());
            category.setSubType(virtualButton.getCategorySubType());
            leapVirtualButtonModel.setCategory(category);
        }

        return leapVirtualButtonModel;
    }

    /**
     * Name and sort order are copied as they are and control type only when non-null. The area
     * needs a non-empty href, while tuning and phase settings are converted only for non-null
     * hrefs, reading related entities that must then exist.
     */
    @NonNull
    public static LeapZoneModel from(@NonNull Zone zone) {
        LeapZoneModel leapZoneModel = new LeapZoneModel();
        leapZoneModel.setHref(zone.getHref());
        leapZoneModel.setName(zone.getName());

        leapZoneModel.setSortOrder(zone.getSortOrder());

        if (zone.getControlType() != null) {
            leapZoneModel.setControlType(zone.getControlType());
        }
        if (!CommonUtils.isNullOrEmpty(zone.getAreaHref())) {
            LeapHrefModel associatedArea = new LeapHrefModel();
            associatedArea.setHref(zone.getAreaHref());
            leapZoneModel.setAssociatedArea(associatedArea);
        }
        if (zone.getTuningSettingHref() != null) {
            leapZoneModel.setTuningSetting(from(zone.getTuningSetting()));
        }
        if (zone.getPhaseSettingHref() != null) {
            leapZoneModel.setPhaseSetting(from(zone.getPhaseSetting()));
        }
        return leapZoneModel;
    }

    /**
     * Href and link type go through the constructor; link properties are converted only when
     * present.
     */
    @NonNull
    public static LeapLinkModel from(@NonNull Link link) {
        LeapLinkModel leapLinkModel =
                new LeapLinkModel(link.getHref(), link.getLinkType());

        if (link.getPegasusLinkProperties() != null) {
            leapLinkModel.setPegasusLinkProperties(from(link.getPegasusLinkProperties()));
        }

        return leapLinkModel;
    }

    /**
     * Channel, PAN id, extended PAN id, network name and network master key are passed by
     * position, so their order must match the constructor's.
     */
    @NonNull
    public static LeapPegasusLinkPropertiesModel from(@NonNull PegasusLinkProperties pegasusLinkProperties) {
        return new LeapPegasusLinkPropertiesModel(
                pegasusLinkProperties.getChannel(),
                pegasusLinkProperties.getPanId(),
                pegasusLinkProperties.getExtendedPanId(),
                pegasusLinkProperties.getNetworkName(),
                pegasusLinkProperties.getNetworkMasterKey()
        );

    }

    /**
     * The owning device is converted through the Device overload and set as the parent, so
     * getDevice() must return an entity; node properties are converted only when present.
     */
    @NonNull
    public static LeapLinkNodeModel from(@NonNull LinkNode linkNode) {
        LeapLinkNodeModel leapLinkNodeModel = new LeapLinkNodeModel();

        leapLinkNodeModel.setHref(linkNode.getHref());
        leapLinkNodeModel.setLinkNodeType(linkNode.getLinkNodeType());
        leapLinkNodeModel.setParent(from(linkNode.getDevice()));
        if (linkNode.getPegasusProperties() != null) {
            leapLinkNodeModel.setPegasusProperties(from(linkNode.getPegasusProperties()));
        }

        return leapLinkNodeModel;
    }

    /**
     * Package-private and used here by the link node converter. Copies the IPv6 address, then
     * converts the credential and the update record only when each is present.
     */
    @NonNull
    static LeapPegasusPropertiesModel from(@NonNull PegasusProperties pegasusProperties) {
        LeapPegasusPropertiesModel leapPegasusPropertiesModel = new LeapPegasusPropertiesModel();

        leapPegasusPropertiesModel.setBleapIpV6Address(pegasusProperties.getIpV6Address());

        PegasusCredential pegasusCredential = pegasusProperties.getPegasusCredential();
        if (pegasusCredential != null) {
            leapPegasusPropertiesModel.setCredentials(from(pegasusCredential));
        }

        if (pegasusProperties.getUpdateRecord() != null) {
            leapPegasusPropertiesModel.setUpdateRecord(from(pegasusProperties.getUpdateRecord()));
        }

        return leapPegasusPropertiesModel;
    }

    /**
     * Credential type is copied as it is; joiner parameters are converted only when present.
     */
    @NonNull
    static LeapCredentialsModel from(@NonNull PegasusCredential pegasusCredential) {
        LeapCredentialsModel leapCredentialsModel = new LeapCredentialsModel();

        leapCredentialsModel.setCredentialType(pegasusCredential.getCredentialType());

        if (pegasusCredential.getJoinerParameters() != null) {
            leapCredentialsModel.setJoinerParameters(from(pegasusCredential.getJoinerParameters()));
        }

        return leapCredentialsModel;
    }

    /**
     * The updater GUID is copied as it is. The boxed timestamp is checked for null before
     * longValue() unboxes it, since unboxing null would throw, and the long overload then splits
     * it into calendar fields.
     */
    @NonNull
    static LeapUpdateRecordModel from(@NonNull UpdateRecord updateRecord) {
        LeapUpdateRecordModel leapUpdateRecordModel = new LeapUpdateRecordModel();

        leapUpdateRecordModel.setUpdaterGUID(updateRecord.getUpdaterGUID());

        if (updateRecord.getUpdateTimestamp() != null) {
            leapUpdateRecordModel.setUpdateTimestamp(from(updateRecord.getUpdateTimestamp().longValue()));
        }

        return leapUpdateRecordModel;
    }

    /**
     * Treats the value as milliseconds since the epoch and reads every field in GMT, so the result
     * does not depend on the device's default time zone.
     */
    @NonNull
    static LeapTimestampModel from(long timestamp) {
        LeapTimestampModel leapTimestampModel = new LeapTimestampModel();

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(timestamp);

        leapTimestampModel.setDay(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based, hence the +1. For example, a timestamp of 0 gives day 1,
        // month 0 + 1 = 1, year 1970, hour 0, minute 0, second 0.
        leapTimestampModel.setMonth(cal.get(Calendar.MONTH) + 1);
        leapTimestampModel.setYear(cal.get(Calendar.YEAR));

        leapTimestampModel.setHour(cal.get(Calendar.HOUR_OF_DAY));
        leapTimestampModel.setMinute(cal.get(Calendar.MINUTE));
        leapTimestampModel.setSecond(cal.get(Calendar.SECOND));

        // The offset string is fixed because all the fields above were read in GMT.
        leapTimestampModel.setUtc("00:00:00");

        return leapTimestampModel;

    }

    /**
     * Copies the joiner id and secret as they are.
     */
    @NonNull
    static LeapJoinerParametersModel from(@NonNull JoinerParameters joinerParameters) {
        LeapJoinerParametersModel leapJoinerParametersModel = new LeapJoinerParametersModel();

        leapJoinerParametersModel.setId(joinerParameters.getJoinerId());
        leapJoinerParametersModel.setSecret(joinerParameters.getSecret());

        return leapJoinerParametersModel;
    }

    /**
     * Splits the flat contractor fields into the nested contact shape: company name, email, phone
     * and account number go into the organization, the installer name becomes the display name,
     * and the role is set directly. All values are copied even when null.
     */
    @NonNull
    public static LeapContactModel from(@NonNull ContractorInfo contractorInfo) {
        LeapContactModel leapContactModel = new LeapContactModel();

        leapContactModel.setHref(contractorInfo.getHref());

        LeapOrganizationModel leapOrganizationModel = new LeapOrganizationModel();
        leapOrganizationModel.setName(contractorInfo.getCompanyName());
        leapOrganizationModel.setEmail(contractorInfo.getCompanyEmail());
        leapOrganizationModel.setPhone(contractorInfo.getCompanyPhone());
        leapOrganizationModel.setAccountNumber(contractorInfo.getDradalorAccountNumber());

        LeapContactNameModel leapContactNameModel = new LeapContactNameModel();
        leapContactNameModel.setDisplay(contractorInfo.getInstallerName());

        leapContactModel.setRole(contractorInfo.getRole());
        leapContactModel.setName(leapContactNameModel);
        leapContactModel.setOrganization(leapOrganizationModel);

        return leapContactModel;
    }

    /**
     * Copies the href and both trims as they are.
     */
    public static LeapTuningSettingModel from(@NonNull TuningSetting tuningSetting) {
        LeapTuningSettingModel leapTuningSettingModel = new LeapTuningSettingModel();
        leapTuningSettingModel.setHref(tuningSetting.getHref());
        leapTuningSettingModel.setHighEndTrim(tuningSetting.getHighEndTrim());
        leapTuningSettingModel.setLowEndTrim(tuningSetting.getLowEndTrim());
        return leapTuningSettingModel;
    }

    /**
     * Copies the href and the direction.
     */
    public static LeapPhaseSettingModel from(@NonNull PhaseSetting phaseSetting) {
        LeapPhaseSettingModel leapPhaseSettingModel = new LeapPhaseSettingModel();
        leapPhaseSettingModel.setHref(phaseSetting.getHref());
        leapPhaseSettingModel.setDirection(phaseSetting.getDirection());
        return leapPhaseSettingModel;
    }

    /**
     * Level is copied directly; the stored fade and delay go into the fade-time and delay-time
     * setters.
     */
    @NonNull
    public static LeapDimmedLevelAssignmentModel from(@NonNull DimmedLevelAssignment dimmedLevelAssignment) {
        LeapDimmedLevelAssignmentModel leapDimmedLevelAssignmentModel = new LeapDimmedLevelAssignmentModel();
        leapDimmedLevelAssignmentModel.setHref(dimmedLevelAssignment.getHref());
        leapDimmedLevelAssignmentModel.setLevel(dimmedLevelAssignment.getLevel());
        leapDimmedLevelAssignmentModel.setFadeTime(dimmedLevelAssignment.getFade());
        leapDimmedLevelAssignmentModel.setDelayTime(dimmedLevelAssignment.getDelay());
        return leapDimmedLevelAssignmentModel;
    }

    /**
     * The stored level goes into setSwitchedLevel and the delay into the delay time.
     */
    @NonNull
    public static LeapSwitchedLevelAssignmentModel from(@NonNull SwitchedLevelAssignment switchedLevelAssignment) {
        LeapSwitchedLevelAssignmentModel leapSwitchedLevelAssignmentModel = new LeapSwitchedLevelAssignmentModel();
        leapSwitchedLevelAssignmentModel.setHref(switchedLevelAssignment.getHref());
        leapSwitchedLevelAssignmentModel.setSwitchedLevel(switchedLevelAssignment.getLevel());
        leapSwitchedLevelAssignmentModel.setDelayTime(switchedLevelAssignment.getDelay());
        return leapSwitchedLevelAssignmentModel;
    }

    /**
     * Level and delay are copied as they are, the delay into the delay-time setter.
     */
    @NonNull
    public static LeapShadeLevelAssignmentModel from(@NonNull ShadeLevelAssignment shadeLevelAssignment) {
        LeapShadeLevelAssignmentModel leapShadeLevelAssignmentModel = new LeapShadeLevelAssignmentModel();
        leapShadeLevelAssignmentModel.setHref(shadeLevelAssignment.getHref());
        leapShadeLevelAssignmentModel.setLevel(shadeLevelAssignment.getLevel());
        leapShadeLevelAssignmentModel.setDelayTime(shadeLevelAssignment.getDelay());
        return leapShadeLevelAssignmentModel;
    }

    /**
     * Copies the fields every event has, then adds day-of-week or by-date fields depending on the
     * schedule type; any other schedule type gets only the shared fields. Which date lists appear
     * also depends on feature flags read at call time.
     */
    @NonNull
    public static LeapEventModel from(@NonNull Event event) {
        LeapEventModel leapEventModel = new LeapEventModel();
        leapEventModel.setHref(event.getHref());
        leapEventModel.setName(event.getName());
        leapEventModel.setEventType(event.getEventType());
        leapEventModel.setAstronomicEventType(event.getAstronomicType());
        leapEventModel.setAstronomicTimeOffset(event.getAstronomicOffset());
        leapEventModel.setScheduleType(event.getScheduleType());

        // The programming model reference needs a non-empty href, while the time clock reference
        // is attached for any non-null href.
        if (!CommonUtils.isNullOrEmpty(event.getProgrammingModelHref())) {
            LeapHrefModel programmingModelHref = new LeapHrefModel();
            programmingModelHref.setHref(event.getProgrammingModelHref());
            leapEventModel.setProgrammingModelHref(programmingModelHref);
        }

        if (event.getTimeClockHref() != null) {
            LeapHrefModel timeClockHref = new LeapHrefModel();
            timeClockHref.setHref(event.getTimeClockHref());
            leapEventModel.setTimeClockHref(timeClockHref);
        }

        // Time of day is always attached, built from the stored hours and minutes whatever the
        // schedule type.
        LeapTimeOfDayModel timeOfDayModel = new LeapTimeOfDayModel();
        timeOfDayModel.setHours(event.getHours());
        timeOfDayModel.setMinutes(event.getMinutes());
        leapEventModel.setTimeOfDay(timeOfDayModel);

        // Feature flags come from the shared IO manager singleton on every call, so its instance
        // and system must be available whenever events are converted.
        LocalFeatures localFeatures = SharedIOManager.Companion.getInstance().getSystem().features;

        // Day-of-week events carry all seven day flags; start and end dates, and exception dates,
        // are added only when their features are satisfied.
        if (event.getScheduleType() == ScheduleType.DayOfWeek) {
            leapEventModel.setSunday(event.getSunday());
            leapEventModel.setMonday(event.getMonday());

            leapEventModel.setTuesday(event.getTuesday());
            leapEventModel.setWednesday(event.getWednesday());

            leapEventModel.setThursday(event.getThursday());
            leapEventModel.setFriday(event.getFriday());

            leapEventModel.setSaturday(event.getSaturday());

            // A missing start date leaves the field untouched, whereas a missing end date is
            // written as null explicitly.
            if (localFeatures.timeclockStartEndDate.satisfied()) {
                if (event.getStartDate() != null) {
                    leapEventModel.setStartDate(DaoToLeap.from(event.getStartDate()));
                }
                if (event.getEndDate() == null) {
                    leapEventModel.setEndDate(null);
                } else {
                    leapEventModel.setEndDate(DaoToLeap.from(event.getEndDate()));
                }
            }
            // With this feature on, absent exception lists become empty lists, so the model always
            // holds a list; each entry contributes only its LutDate, converted by the LutDate
            // overload.
            if (localFeatures.timeclockExceptionDates.satisfied()) {
                if (event.getNonRecurringExceptionDates() == null) {
                    leapEventModel.setNonRecurringExceptionDates(Collections.emptyList());
                } else {
                    List<LeapLutDateModel> nonRecurringList = new ArrayList<>();
                    for (NonRecurringExceptionDate nonRecurringExceptionDate : event.getNonRecurringExceptionDates()) {
                        nonRecurringList.add(DaoToLeap.from(nonRecurringExceptionDate.getLutDate()));
                    }
                    leapEventModel.setNonRecurringExceptionDates(nonRecurringList);

                }
                if (event.getRecurringExceptionDates() == null) {
                    leapEventModel.setRecurringExceptionDates(Collections.emptyList());
                } else {
                    List<LeapLutDateModel> recurringList = new ArrayList<>();
                    for (RecurringExceptionDate recurringExceptionDate : event.getRecurringExceptionDates()) {
                        recurringList.add(DaoToLeap.from(recurringExceptionDate.getLutDate()));
                    }
                    leapEventModel.setRecurringExceptionDates(recurringList);

                }
            }


        } else if (event.getScheduleType() == ScheduleType.ByDate) {
            // Non-recurring execution dates are emitted whenever present, with no feature check; a
            // null list leaves them unset.
            if (event.getNonRecurringExecutionDates() != null) {
                List<LeapLutDateModel> nonRecurringList = new ArrayList<>();
                for (NonRecurringExecutionDate dates : event.getNonRecurringExecutionDates()) {
                    nonRecurringList.add(DaoToLeap.from(dates.getLutDate()));
                }
                leapEventModel.setNonRecurringExecutionDates(nonRecurringList);
            }
            // Recurring execution dates need both a stored list and the recurring-by-date feature;
            // without either, the field stays unset.
            if (event.getRecurringExecutionDates() != null && localFeatures.timeclockRecurringByDate.satisfied()) {
                List<LeapLutDateModel> recurringList = new ArrayList<>();
                for (RecurringExecutionDate recurringExecutionDate : event.getRecurringExecutionDates()) {
                    recurringList.add(DaoToLeap.from(recurringExecutionDate.getLutDate()));
                }
                leapEventModel.setRecurringExecutionDates(recurringList);
            }

        }
        return leapEventModel;
    }

    /**
     * Copies the six date and time fields one to one, with no adjustment to the month.
     */
    @NonNull
    public static LeapLutDateModel from(@NonNull LutDate date) {
        LeapLutDateModel leapLutDateModel = new LeapLutDateModel();
        leapLutDateModel.setDay(date.getDay());
        leapLutDateModel.setHour(date.getHour());
        leapLutDateModel.setMinute(date.getMinute());
        leapLutDateModel.setSecond(date.getSecond());
        leapLutDateModel.setMonth(date.getMonth());
        leapLutDateModel.setYear(date.getYear());
        return leapLutDateModel;
    }

    /**
     * The resource is always wrapped in an href model, even when its href is null.
     */
    @NonNull
    public static AliasModel from(@NonNull Alias alias) {
        AliasModel leapAliasModel = new AliasModel();
        leapAliasModel.setName(alias.getName());
        leapAliasModel.setHref(alias.getHref());
        LeapHrefModel resource = new LeapHrefModel();
        resource.setHref(alias.getResourceHref());
        leapAliasModel.setResource(resource);
        return leapAliasModel;
    }

    /**
     * Start and end times go through fromNloTime, so each must be a fixed or astronomic time; the
     * last two constructor arguments are always null.
     */
    public static LeapNLOModel from(@NonNull NLO nlo) {
        return new LeapNLOModel(
                nlo.getHref(),
                fromNloTime(nlo.getStartTime()),
                fromNloTime(nlo.getEndTime()),
                null,
                null
        );
    }

    /**
     * Named form rather than from, so it is not one of the overloads and must be called by this
     * name; it copies hours and minutes.
     */
    @NonNull
    public static LeapTimeOfDayModel form(@NonNull TimeOfDay timeOfDay) {
        LeapTimeOfDayModel leapTimeOfDayModel = new LeapTimeOfDayModel();
        leapTimeOfDayModel.setHours(timeOfDay.getHours());
        leapTimeOfDayModel.setMinutes(timeOfDay.getMinutes());
        return leapTimeOfDayModel;
    }

    /**
     * Mirrors the branching of the Time overload but builds the start/end model, and rejects other
     * event types with InvalidParameterException. For example, an astronomic time with offset 15
     * yields its astronomic type's enum name and offset 15, with a null time of day.
     */
    public static LeapNLOStartEndTimeModel fromNloTime(@NonNull Time time) {
        TimeEventTypeEnum eventType = time.getEventType();

        // A null event type throws NullPointerException at the switch before any branch is chosen.
        switch (eventType) {
            case FixedTime:
                LeapTimeOfDayModel timeOfDay = new LeapTimeOfDayModel(time.getHours(), time.getMinutes());
                return new LeapNLOStartEndTimeModel(
                        eventType.name(),
                        timeOfDay,
                        null,
                        null);
            case Astronomic:
                return new LeapNLOStartEndTimeModel(
                        eventType.name(),
                        null,
                        time.getAstronomicType().name(),
                        time.getAstronomicOffset());
            default:
                throw new InvalidParameterException("Unable to parse leap start/end time from dao start/end time");
        }
    }
    
}
