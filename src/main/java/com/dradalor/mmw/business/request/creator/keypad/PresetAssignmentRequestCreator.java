/*
 * Builds create, read, update and delete LEAP requests for preset assignments. Create and read
 * address the preset's collection at the preset href plus /presetassignment, while update and
 * delete address one assignment's own href. Create, update and delete set fixed client tags; read
 * uses the caller's tag if one is given. Create and update share one body shape: the assignment's
 * LEAP form under a PresetAssignment key.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

public class PresetAssignmentRequestCreator extends BaseRequestCreator {

    public LeapRequestResponseModel getCreateRequest(PresetAssignment object) throws Exception {
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);
        LeapHeaderModel headerModel = new LeapHeaderModel();
        // For a preset at href P the assignment is created at P/presetassignment. A null preset
        // href would produce the text null/presetassignment through string concatenation.
        headerModel.setUrl(object.getPresetHref() + "/presetassignment");
        headerModel.setClientTag(ClientTagEnum.PRESET_ASSIGMENT_CREATE.name());
        ObjectMapper objectMapper = new ObjectMapper();

        ObjectNode bodyNode = objectMapper.createObjectNode();
        // The assignment is converted to its LEAP model, serialized and re-parsed into a JSON tree
        // so it can sit under the PresetAssignment key. Conversion or parse failures propagate as
        // the declared Exception.
        String jsonString = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(object));
        JsonNode nodeObject = ParserFactory.getJsonParser().parse(jsonString, JsonNode.class);
        bodyNode.set(NODE_PRESET_ASSIGNMENT, nodeObject);
        requestModel.setBody(bodyNode);
        requestModel.setHeader(headerModel);
        return requestModel;
    }

    public LeapRequestResponseModel getDeleteRequest(String href) {
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.DeleteRequest);
        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(href);
        headerModel.setClientTag(ClientTagEnum.PRESET_ASSIGNMENT_DELETE.name());
        requestModel.setHeader(headerModel);
        return requestModel;
    }

    /**
     * Here href is the preset's href, not an assignment's: reading P lists P/presetassignment. A
     * null tag just leaves out the client tag.
     */
    public LeapRequestResponseModel getReadRequest(String href, ClientTagEnum tag) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);

        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(href + "/presetassignment");

        if(tag != null) {
            header.setClientTag(tag.name());
        }

        request.setHeader(header);
        return request;
    }

    /**
     * Sends the whole converted assignment, built the same way as on creation, to the assignment's
     * own href.
     */
    public LeapRequestResponseModel getUpdateRequest(PresetAssignment object) throws Exception {
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(object.getHref());
        headerModel.setClientTag(ClientTagEnum.PRESET_ASSIGMENT_UPDATE.name());
        ObjectMapper objectMapper = new ObjectMapper();

        ObjectNode bodyNode = objectMapper.createObjectNode();
        String jsonString = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(object));
        JsonNode nodeObject = ParserFactory.getJsonParser().parse(jsonString, JsonNode.class);
        bodyNode.set(NODE_PRESET_ASSIGNMENT, nodeObject);
        requestModel.setBody(bodyNode);
        requestModel.setHeader(headerModel);
        return requestModel;
    }
}
