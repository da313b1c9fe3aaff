/*
 * Stores zone definitions and zone status updates taken from response bodies. Definitions go
 * through parseSingleZoneDefinition, which yields a Zone and an optional Device.
 * updateZoneDefinitionInDB then merges the Zone with any stored zone of the same href, and
 * JoinZoneWithDevice links the pair. Statuses go through processSingleZoneStatus, which stores a
 * status only when its zone is already stored. Expanded statuses store the definition first and
 * then the status inside one transaction. The mPushStatusUpdates flag, fixed at construction,
 * decides whether per-zone sticky events and the aggregate status refresh with its event are sent.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapZoneStatusModel;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.DimmedProperties;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedProperties;
import com.dradalor.mmw.datastore.dao.generated.JoinZoneWithDevice;
import com.dradalor.mmw.datastore.dao.generated.ShadeProperties;
import com.dradalor.mmw.datastore.dao.generated.ShadeWithTiltProperties;
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties;
import com.dradalor.mmw.datastore.dao.generated.SwitchedProperties;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.ZoneStatusHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZoneProcessor implements IResponseProcessor {

    private static final String LOGGER_TAG = ZoneProcessor.class.getSimpleName();

    private final Context mContext;
    /**
     * When false, statuses are still written to the store, but no per-zone event is posted and
     * updateZoneStatus does nothing.
     */
    private final boolean mPushStatusUpdates;

    public ZoneProcessor(Context context, boolean pushStatusUpdates) {
        mContext = context;
        mPushStatusUpdates = pushStatusUpdates;
    }

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        // The zone is merged into the store before being joined to its device, so the join sees
        // the stored zone.
        ZoneDeviceParseOutput output = parseSingleZoneDefinition(body.get("Zone"));
        Zone zone = output.getZone();
        updateZoneDefinitionInDB(zone);
        if (output.getDevice() != null) {
            JoinZoneWithDevice.insertOneToOne(output.getDevice(), zone);
        }
        return zone;
    }

    /**
     * Deletes the status properties row that belongs to the zone's current control type, keyed by
     * zone href. Several types share one table: for example, CCO, Receptacle and Switched all map
     * to SwitchedProperties. Types not listed delete nothing.
     */
    private void deleteZoneStatusProperty(final Zone existingZone) {
        switch (ZoneControlTypeEnum.safeValueOf(existingZone.getControlType())) {
            case Dimmed:
                DimmedProperties.deleteFromZone(existingZone.getHref());
                break;

            case CCO:
            case Receptacle:
            case Switched:
                SwitchedProperties.deleteFromZone(existingZone.getHref());
                break;

            case Shade:
                ShadeProperties.deleteFromZone(existingZone.getHref());
                break;

            case ShadeWithTiltWhenClosed:
            case ShadeWithTilt:
                ShadeWithTiltProperties.deleteFromZone(existingZone.getHref());
                break;

            case FanSpeed:
                FanSpeedProperties.deleteFromZone(existingZone.getHref());
                break;

            case SpectrumTune:
                SpectrumProperties.deleteFromZone(existingZone.getHref());
                break;

            default:
                break;
        }
    }

    /**
     * The zone part must convert to a non-null Zone or the method throws. A nested "Device" node
     * is optional, and when it is absent the output's device stays null. Any IOException from
     * either parse is wrapped.
     */
    private ZoneDeviceParseOutput parseSingleZoneDefinition(JsonNode bodyNode) throws RequestResponseProcessingException {
        Zone zone;
        Device device;
        ZoneDeviceParseOutput output = new ZoneDeviceParseOutput();
        try {
            LeapZoneModel definition = ParserFactory.getJsonParser().parse(bodyNode, LeapZoneModel.class);
            zone = LeapToDao.from(definition);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        if (zone == null) {
            throw new RequestResponseProcessingException("Zone is null");
        }

        // The device is read from the same zone node, not from the outer body.
        JsonNode deviceNode = bodyNode.get("Device");

        if (deviceNode != null) {
            try {
                LeapDeviceModel definition = ParserFactory.getJsonParser().parse(deviceNode, LeapDeviceModel.class);
                device = LeapToDao.from(definition);
                output.setDevice(device);
            } catch (IOException e) {
                throw new RequestResponseProcessingException(e);
            }
        }

        output.setZone(zone);
        return output;
    }

    /**
     * An expanded status carries a "Zone" definition next to its status fields. The definition is
     * stored first so that the lookup in processSingleZoneStatus finds the zone instead of
     * dropping the status.
     */
    private Zone processSingleZoneExpandedStatus(JsonNode bodyNode) throws RequestResponseProcessingException {
        ZoneDeviceParseOutput output = parseSingleZoneDefinition(bodyNode.get("Zone"));
        Zone zone = output.getZone();
        updateZoneDefinitionInDB(zone);
        if (output.getDevice() != null) {
            JoinZoneWithDevice.insertOneToOne(output.getDevice(), zone);
        }
        processSingleZoneStatus(bodyNode);
        return zone;
    }

    private void processSingleZoneStatus(JsonNode zoneStatusNode) throws RequestResponseProcessingException {
        try {
            LeapZoneStatusModel zoneStatus = ParserFactory.getJsonParser().parse(zoneStatusNode, LeapZoneStatusModel.class);

            // The status is matched to a stored zone by href. That zone's stored control type then
            // selects how LeapToDao converts the status into a properties entity.
            Zone zone = Zone.load(zoneStatus.getZone().getHref());
            if (zone != null) {
                LeapToDao.from(zoneStatus, zone.getControlType()).insert();

                if (mPushStatusUpdates) {
                    LoggingManager.i(LOGGER_TAG, "Notifying the zone status of zoneHref=" + zone.getHref());
                    // The Zone object itself is posted as a sticky event, so late subscribers get
                    // the last updated zone.
                    EventBus.getDefault().postSticky(zone);
                } else {
                    LoggingManager.i(LOGGER_TAG, "Skipping zone status notification for zoneHref=" + zone.getHref());
                }
            } else {
                // A status whose zone is not stored is only logged and is not kept.
                LoggingManager.i(LOGGER_TAG, "Ignoring the zone status, as we don't have its zone definition. Zone href=" + zoneStatus.getZone().getHref());
            }
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    /**
     * Merges an incoming zone with the stored one of the same href. The device icon is reset from
     * the zone category only when a category is given and either no zone is stored yet or the
     * stored category differs. For example, a zone whose category changed updates its device icon,
     * while a repeat of the same category leaves the icon alone.
     */
    private void updateZoneDefinitionInDB(Zone zone) {
        Zone existingZone = Zone.load(zone.getHref());
        Device device = Device.load(zone.getDeviceHref());
        if (device != null && !CommonUtils.isNullOrEmpty(zone.getZoneCategoryType())
                && (existingZone == null || !zone.getZoneCategoryType().equals(existingZone.getZoneCategoryType()))) {
            device.setIcon(ZoneCategoryTypeEnum.safeValueOf(zone.getZoneCategoryType()).getIcon().name());
            device.insert();
        }

        // Category and facade href are copied onto the stored zone before the control type check.
        if (existingZone != null) {
            existingZone.setZoneCategoryType(zone.getZoneCategoryType());
            existingZone.setFacadeHref(zone.getFacadeHref());
            existingZone.update();

            // At this point existingZone still holds the old control type, so
            // deleteZoneStatusProperty removes the properties of the previous type, which no
            // longer apply. An empty incoming control type keeps the stored properties.
            if (!CommonUtils.isNullOrEmpty(zone.getControlType()) && !zone.getControlType().equals(existingZone.getControlType())) {
                deleteZoneStatusProperty(existingZone);
                existingZone.update();
            }
        }

        // The incoming zone is written last and reloaded, and it is the object callers receive.
        zone.insert();
        zone.refresh();
    }

    /**
     * Only when pushing is on does this recompute the aggregate zone status and post a non-sticky
     * event.
     */
    private void updateZoneStatus() {
        if (mPushStatusUpdates) {
            ZoneStatusHelper.updateZoneStatus(mContext);
            EventBus.getDefault().post(AdhocNotificationEnum.ZONE_STATUSES_UPDATED);
        }
    }

    @Override
    public List<Zone> parseMultipleDefinitionAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        // Returns null, not an empty list, when "Zones" is absent.
        JsonNode zoneDefinitionsNodes = body.get("Zones");
        if (zoneDefinitionsNodes != null) {
            List<ZoneDeviceParseOutput> zoneDefAndDeviceEntries = new ArrayList<>();

            // Every definition is parsed before the transaction opens, so a parse failure throws
            // before anything is written.
            for (JsonNode definitionNode : zoneDefinitionsNodes) {
                zoneDefAndDeviceEntries.add(parseSingleZoneDefinition(definitionNode));
            }

            List<Zone> zones = new ArrayList<>(zoneDefinitionsNodes.size());

            DaoHelperHolder.getInstance().getSession().runInTx(() -> {
                for (ZoneDeviceParseOutput zoneDefAndDeviceEntry : zoneDefAndDeviceEntries) {
                    Zone zone = zoneDefAndDeviceEntry.getZone();
                    updateZoneDefinitionInDB(zone);
                    if (zoneDefAndDeviceEntry.getDevice() != null) {
                        JoinZoneWithDevice.insertOneToOne(zoneDefAndDeviceEntry.getDevice(), zone);
                    }
                    zones.add(zone);
                }
            });

            // This is posted once per batch after the transaction, including for an empty "Zones"
            // array.
            EventBus.getDefault().post(AdhocNotificationEnum.ZONES_DEFINITION_UPDATED);

            return zones;
        }

        return null;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        JsonNode zoneStatusNodes = body.get("ZoneStatuses");
        if (zoneStatusNodes != null && zoneStatusNodes.size() > 0) {
            for (JsonNode zoneStatusNode : zoneStatusNodes) {
                if (zoneStatusNode != null) {
                    processSingleZoneStatus(zoneStatusNode);
                }
            }
        }
        // Runs even when "ZoneStatuses" is missing or empty.
        updateZoneStatus();
    }

    /**
     * The whole batch runs in one callInTx transaction. Any exception, including a failure on one
     * element, is wrapped and rethrown. The finally block refreshes status whether or not the
     * batch succeeded. Returns null for a missing or empty array.
     */
    public List<Zone> parseMultipleStatusExpandedAndUpdate(JsonNode body) throws RequestResponseProcessingException {
        try {
            return DaoHelperHolder.getInstance().getSession().callInTx(() -> {
                JsonNode zoneExpandedStatusNodes = body.get("ZoneExpandedStatuses");
                if (zoneExpandedStatusNodes != null && zoneExpandedStatusNodes.size() > 0) {
                    List<Zone> zones = new ArrayList<>(zoneExpandedStatusNodes.size());
                    for (JsonNode zoneExpandedStatusNode : zoneExpandedStatusNodes) {
                        zones.add(processSingleZoneExpandedStatus(zoneExpandedStatusNode));
                    }
                    return zones;
                }

                return null;
            });
        } catch (Exception e) {
            throw new RequestResponseProcessingException(e);
        } finally {
            updateZoneStatus();
        }
    }

    /**
     * Same as the batch form for one "ZoneExpandedStatus" node: one transaction, exceptions
     * wrapped, and the status refresh always runs.
     */
    public Zone parseSingleStatusExpandedAndUpdate(JsonNode body) throws RequestResponseProcessingException {
        try {
            return DaoHelperHolder.getInstance().getSession().callInTx(() -> {
                JsonNode zoneExpandedStatusNode = body.get("ZoneExpandedStatus");
                return processSingleZoneExpandedStatus(zoneExpandedStatusNode);
            });
        } catch (Exception e) {
            throw new RequestResponseProcessingException(e);
        } finally {
            updateZoneStatus();
        }
    }

    @Override
    public void parseStatusAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        JsonNode zoneStatusNode = body.get("ZoneStatus");
        parseStatusBodyAndUpdate(zoneStatusNode);
    }

    /**
     * A null node is ignored without a status refresh, unlike parseMultipleStatusAndUpdate, which
     * refreshes regardless.
     */
    public void parseStatusBodyAndUpdate(JsonNode zoneStatusNode) throws RequestResponseProcessingException {
        if (zoneStatusNode != null) {
            processSingleZoneStatus(zoneStatusNode);
            updateZoneStatus();
        }
    }

    /**
     * Pairs a parsed zone with its optional device so the caller can store the zone first and then
     * link the two.
     */
    private static class ZoneDeviceParseOutput {

        @NonNull
        private Zone mZone;
        @Nullable
        private Device mDevice;

        @Nullable
        public Device getDevice() {
            return mDevice;
        }

        @NonNull
        public Zone getZone() {
            return mZone;
        }

        public void setDevice(@NonNull Device device) {
            mDevice = device;
        }

        public void setZone(@NonNull Zone zone) {
            mZone = zone;
        }
    }
}
