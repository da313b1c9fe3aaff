/*
 * Turns link node JSON from a response into stored LinkNode rows, along with each link node's
 * parent device and that device's zone memberships. Both the single and list entry points pass
 * each JSON object through processSingleLinkNode. That method parses the object into a
 * LeapLinkNodeModel, stores the parent Device, rebuilds its zone joins through DeviceProcessor,
 * and hands back the LinkNode unsaved; the caller then inserts and refreshes it. A node whose
 * parent device converts to the Unknown type yields null, and nothing for it is written. The list
 * path runs every node inside one database transaction, and the status methods always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapLinkNodeModel;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.JoinZoneWithDevice;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkNodeProcessor implements IResponseProcessor {
    /**
     * Tag shared by the LutLog error line and the android Log info line in this class.
     */
    private static final String LOGGER_TAG = LinkNodeProcessor.class.getSimpleName();

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode linkNodeNode = getDefinitionNode(definitionNode);
        LinkNode linkNode = processSingleLinkNode(linkNodeNode);
        // Null means the parent device type was Unknown and nothing was written, so the caller
        // gets null back as is.
        if (linkNode != null) {
            // The link node is stored only after processSingleLinkNode has written its parent
            // device and zone joins; refresh then reloads its fields from the store before it is
            // returned.
            linkNode.insert();
            linkNode.refresh();
        }
        return linkNode;
    }

    /**
     * Extracts out the linknode related information from the json node and updates the database. Also extracts child
     * devices of this linknode and processes them, and their zone relationships.
     *
     * @param linkNodeJsonNode json node which will have linknodes data
     * @return LinkNode or null if the parent device type is unknown
     * @throws RequestResponseProcessingException if the json node cannot be parsed
     */
    @Nullable
    private LinkNode processSingleLinkNode(JsonNode linkNodeJsonNode) throws RequestResponseProcessingException {
        try {
            LeapLinkNodeModel linkNodeModel = ParserFactory.getJsonParser().parse(linkNodeJsonNode, LeapLinkNodeModel.class);
            LinkNode linkNode = LeapToDao.from(linkNodeModel);
            LeapDeviceModel leapDeviceModel = linkNodeModel.getParent();
            Device device = LeapToDao.from(leapDeviceModel);
            // Checked before any write, so an Unknown parent drops the whole node: neither the
            // device nor the link node reaches the database.
            if (device.getDeviceType() == DeviceTypeEnum.Unknown) {
                LutLog.e(LOGGER_TAG, "Found device with unknown device type while parsing linknodes. Discarding both linknode & device and not inserting into db...");
                return null;
            }
            // Looked up by href before the new device row is inserted, so this reflects what
            // earlier responses stored, or null for a device seen for the first time.
            Device existingDevice = Device.load(device.getHref());
            // Only a device already stored locally that the response now reports as Unaddressed
            // has its claiming data erased. A new device, or one that is not Unaddressed, keeps
            // going straight to the insert.
            if (existingDevice != null && device.getAddressedState() == LeapDeviceAddressedStateEnum.Unaddressed) {
                Log.i(LOGGER_TAG, "removing claiming data for device " + existingDevice.getHref());
                DeviceUtils.eraseDeviceClaimingData(existingDevice, null);
            }
            device.insert();
            // After the insert, the device's cached link node and owned link lists are reset so
            // later reads query the store again instead of using stale lists.
            device.resetLinkNodes();
            device.resetOwnedLinks();

            List<LeapZoneModel> zones = leapDeviceModel.getLocalZones();
            // child devices have zones which they belong to, process them and add zone & device relationship record
            if (!CommonUtils.isNullOrEmpty(zones)) {
                DeviceProcessor deviceProcessor = new DeviceProcessor();
                // Old zone joins for this device are deleted only when the response lists at least
                // one zone, so a null or empty zone list leaves the existing joins in place.
                JoinZoneWithDevice.delete(device);
                for (LeapZoneModel zone : zones) {
                    // Null entries in the zone list are skipped without stopping the loop.
                    if (zone != null) {
                        // Each zone gets its own output object pairing the device with one join
                        // row and the converted zone, and insertDevice stores it. With two zones,
                        // for example, insertDevice runs twice for the same device.
                        DeviceProcessor.ZoneDeviceParseOutput zoneDeviceParseOutput = new DeviceProcessor.ZoneDeviceParseOutput(device);
                        JoinZoneWithDevice joinZoneWithDevice = new JoinZoneWithDevice();
                        joinZoneWithDevice.setDeviceHref(device.getHref());
                        joinZoneWithDevice.setZoneHref(zone.getHref());
                        zoneDeviceParseOutput.setMJoinZoneWithDevice(joinZoneWithDevice);
                        zoneDeviceParseOutput.setMZone(LeapToDao.from(zone));
                        deviceProcessor.insertDevice(zoneDeviceParseOutput);
                    }
                }
            }
            // Returned unsaved; both public callers insert and refresh it themselves.
            return linkNode;
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
    }

    /**
     * Returns the "LinkNode" field of the response, or null when the field is absent, as Jackson's
     * JsonNode.get does for a missing field.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public JsonNode getDefinitionNode(final JsonNode parentJsonNode) {
        return parentJsonNode.get("LinkNode");
    }

    /**
     * Plural counterpart of getDefinitionNode, reading the "LinkNodes" field that holds the list
     * form.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public JsonNode getMultipleDefinitionNode(final JsonNode parentJsonNode) {
        return parentJsonNode.get("LinkNodes");
    }

    @Override
    public List<? extends BaseDO> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode linkNodesNode = getMultipleDefinitionNode(definitionNode);
        // A response without a "LinkNodes" field yields an empty list rather than an error.
        if (linkNodesNode != null) {
            try {
                // callInTx wraps the whole loop in one transaction, so an exception from any node
                // rolls back the writes already made for earlier nodes in this call.
                return DaoHelperHolder.getInstance().getSession().callInTx(() -> {
                    List<LinkNode> linkNodes = new ArrayList<>();
                    for (JsonNode linkNodeNode : linkNodesNode) {
                        LinkNode linkNode = processSingleLinkNode(linkNodeNode);
                        // Nodes dropped for an Unknown parent are left out, so the returned list
                        // can be shorter than the JSON array.
                        if (linkNode != null) {
                            linkNode.insert();
                            linkNode.refresh();
                            linkNodes.add(linkNode);
                        }
                    }
                    return linkNodes;
                });
            } catch (Exception ex) {
                throw new RequestResponseProcessingException(ex);
            }
        }

        return Collections.emptyList();
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
