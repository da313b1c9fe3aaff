/*
 * Builds LEAP requests for button groups: an update that carries only the category, a read of one
 * device's expanded button groups, a read of all button groups, and a plain read of any url. Each
 * method builds a fresh request model and header. Only the update carries a body.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapCategoryModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

public class ButtonGroupRequestCreator extends BaseRequestCreator {

    private static final String NODE_BUTTON_GROUP = "ButtonGroup";

    /**
     * Wraps the category string in a LEAP category model and converts it to a JSON tree, so it
     * nests as an object rather than as a bare string.
     */
    private JsonNode getCategoryNode(String buttonGroupCategory) {
        LeapCategoryModel leapCategoryModel = new LeapCategoryModel();
        leapCategoryModel.setType(buttonGroupCategory);
        return ParserFactory.getJsonParser().valueToTree(leapCategoryModel);
    }

    public LeapRequestResponseModel getButtonGroupUpdateRequest(ButtonGroup buttonGroup) {
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(buttonGroup.getHref());

        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode bodyNode = objectMapper.createObjectNode();
        ObjectNode buttonGroupNode = objectMapper.createObjectNode();
        // A null or empty category leaves the ButtonGroup node empty, so the update body is just
        // an empty ButtonGroup object. A non-empty category is sent under Category.
        if(CommonUtils.isNotNullOrEmpty(buttonGroup.getButtonGroupCategory())) {
            buttonGroupNode.set("Category", getCategoryNode(buttonGroup.getButtonGroupCategory()));
        }

        bodyNode.set(NODE_BUTTON_GROUP, buttonGroupNode);
        requestModel.setHeader(headerModel);
        requestModel.setBody(bodyNode);
        return requestModel;
    }

    public LeapRequestResponseModel getExpandedButtonGroupRequest(@NonNull Device device) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel headerModel = new LeapHeaderModel();
        // For a device at href H the url becomes H/buttongroup/expanded.
        headerModel.setUrl(device.getHref() + URL_BUTTON_GROUP + "/expanded");
        request.setHeader(headerModel);
        return request;
    }

    public LeapRequestResponseModel requestAllButtonGroups(ClientTagEnum tag) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);

        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(URL_BUTTON_GROUP);

        // A null tag leaves the header without a client tag instead of failing.
        if (tag != null) {
            header.setClientTag(tag.name());
        }

        request.setHeader(header);
        return request;
    }

    /**
     * A bare ReadRequest for whatever url is passed, with no client tag.
     */
    public LeapRequestResponseModel requestDefinition(String url) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(url);
        request.setHeader(header);
        return request;
    }
}
