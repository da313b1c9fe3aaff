/*
 * Builds LEAP requests for the bridge system: a static command that starts unassociated device
 * discovery, a read of the "/system" definition, an update of the whole system, and an update of
 * "/system/status" that sets association mode. Bodies come from a LeapCommandModel or a model
 * converted with DaoToLeap.from, serialized with the shared JSON parser, parsed back into a node
 * tree and nested under a named key ("Command", "System" or "SystemStatus"). Each call builds a
 * new request object.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;

public class SystemRequestCreator extends BaseRequestCreator {

    /**
     * Static, unlike the other builders here, so it needs no instance; it posts a
     * RequestBeginUnassociatedDeviceDiscovery command to the system command processor with no
     * client tag and no parameters.
     */
    public static LeapRequestResponseModel getBeginUnassociatedDeviceDiscoveryRequest() throws IOException {

        LeapRequestResponseModel updateRequestToSource = new LeapRequestResponseModel();
        updateRequestToSource.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(Utils.concat("/system", "/commandprocessor"));
        updateRequestToSource.setHeader(header);

        LeapCommandModel leapCommandModel = new LeapCommandModel();
        leapCommandModel.setCommandType(CommandTypeEnum.RequestBeginUnassociatedDeviceDiscovery);

        String json = ParserFactory.getJsonParser().parseToString(leapCommandModel);
        JsonNode modelNode = ParserFactory.getJsonParser().parse(json, ObjectNode.class);

        final ObjectNode node = new ObjectMapper().createObjectNode();
        node.set("Command", (ObjectNode)modelNode);
        updateRequestToSource.setBody(node);

        return updateRequestToSource;
    }

    /**
     * The request to read bridge system definition from server.
     *
     */
    public LeapRequestResponseModel getSystemDefinitionRequest(ClientTagEnum clientTag) {
        LeapRequestResponseModel updateRequestToSource = new LeapRequestResponseModel();
        updateRequestToSource.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl("/system");

        if (clientTag != null) {
            header.setClientTag(clientTag.name());
        }

        updateRequestToSource.setHeader(header);
        return updateRequestToSource;
    }

    /**
     * The request to update bridge system on server.
     */
    public LeapRequestResponseModel getSystemUpdateRequest(BridgeSystem system) throws Exception {
        LeapRequestResponseModel updateRequestToSource = new LeapRequestResponseModel();
        updateRequestToSource.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        // The header url is always "/system" whatever the given system holds, and no client tag is
        // set on this update.
        header.setUrl("/system");
        updateRequestToSource.setHeader(header);

        final ObjectNode node = new ObjectMapper().createObjectNode();

        String json = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(system));
        // Parsing to JsonNode rather than ObjectNode is enough here because set accepts any
        // JsonNode under the "System" key.
        JsonNode modelNode = ParserFactory.getJsonParser().parse(json, JsonNode.class);
        node.set("System", modelNode);

        updateRequestToSource.setBody(node);
        return updateRequestToSource;
    }

    /**
     * The request to update association mode on server.
     */
    public LeapRequestResponseModel getUpdateAddressingModeRequest(boolean isClassicMode, ClientTagEnum clientTag) throws Exception {
        LeapRequestResponseModel updateRequestToSource = new LeapRequestResponseModel();
        updateRequestToSource.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl("/system/status");

        if (clientTag != null) {
            header.setClientTag(clientTag.name());
        }

        updateRequestToSource.setHeader(header);
        final ObjectNode node = new ObjectMapper().createObjectNode();

        // A fresh BridgeSystem carries only the association flag, and isClassicMode is written
        // directly as its in-association-mode value, so true sets it and false clears it.
        BridgeSystem system = new BridgeSystem();
        system.setInAssociationMode(isClassicMode);

        String json = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(system));
        JsonNode modelNode = ParserFactory.getJsonParser().parse(json, JsonNode.class);
        // The status fields are nested under "SystemStatus" to match the "/system/status" url, not
        // under "System".
        node.set("SystemStatus", modelNode);

        updateRequestToSource.setBody(node);
        return updateRequestToSource;
    }
}
