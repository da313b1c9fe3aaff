/*
 * Builds LEAP requests that add or remove an affected resource under a parent href. Creation takes
 * one of two paths, chosen by the prefix of the parent href. Deletion sends a DeleteRequest to the
 * resource's own href.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapResourceModel;
import com.dradalor.leaplib.requestcreator.ResourceGroupRequestCreator;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

public class AffectedResourceRequestCreator  extends BaseRequestCreator {

    public LeapRequestResponseModel getCreateRequest(AffectedResource object ) throws Exception{
        LeapRequestResponseModel requestModel = null;
        // Parents under the system away path or the natural light optimization path get a
        // hand-built CreateRequest posted to the parent href plus /affectedresource. Any other
        // parent goes through the resource group path below. The parent href must not be null, or
        // startsWith throws a NullPointerException.
        if(object.getParentHref().startsWith(URL_SYSTEM_AWAY) || object.getParentHref().startsWith("/naturallightoptimization")) {
            requestModel = new LeapRequestResponseModel();
            requestModel.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);

            LeapHeaderModel headerModel = new LeapHeaderModel();
            headerModel.setUrl(object.getParentHref()+URL_AFFECTED_RESOURCE);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            ObjectNode bodyNode = objectMapper.createObjectNode();
            // The DAO is converted to its LEAP model, serialized to a JSON string and parsed back
            // into a tree, so it can be set under the AffectedResource key of the body.
            String jsonString = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(object));
            JsonNode affectedResource = ParserFactory.getJsonParser().parse(jsonString, JsonNode.class);
            bodyNode.set(NODE_AFFECTED_RESOURCE, affectedResource);
            requestModel.setBody(bodyNode);
            requestModel.setHeader(headerModel);
        } else {
            // Any other parent gets only the child href, wrapped as a resource reference and
            // passed to ResourceGroupRequestCreator's associated-zone create request for the
            // parent href. No client tag is set on either path.
            LeapHrefModel hrefModel = new LeapHrefModel();
            hrefModel.setHref(object.getChildHref());
            LeapResourceModel resourceModel = new LeapResourceModel();
            resourceModel.setResource(hrefModel);
            requestModel = ResourceGroupRequestCreator.getCreateAssociatedZoneRequest(object.getParentHref(), resourceModel);
        }
        return requestModel;
    }

    /**
     * Targets the affected resource's own href, with no body and no client tag.
     */
    public LeapRequestResponseModel getDeleteRequest(AffectedResource object ){
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.DeleteRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(object.getHref());
        requestModel.setHeader(headerModel);
        return requestModel;
    }

    public LeapRequestResponseModel getReadRequest(String href, ClientTagEnum tag ){
        return null;
    }

    public LeapRequestResponseModel getUpdateRequest(PresetAssignment object ){
        return null;
    }
}
