/*
 * Builds LEAP create and delete requests for affected zones, each with a client tag named after
 * its operation. Creation posts to the given url plus /affectedzone, with the zone's LEAP form
 * under an AffectedZone key. Deletion targets the url exactly as given.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

public class AffectedZoneRequestCreator  extends BaseRequestCreator {

    /**
     * The url is the parent's href: for a parent at X the header url becomes X/affectedzone. The
     * body is the DAO converted to its LEAP model, serialized to JSON and parsed back into a tree
     * before it is placed under the AffectedZone key. Any failure in conversion or parsing
     * propagates as the declared Exception.
     */
    public LeapRequestResponseModel getCreateRequest(String url, AffectedZone object ) throws Exception{
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(url+URL_AFFECTED_ZONE);
        headerModel.setClientTag(ClientTagEnum.AFFECTED_ZONE_CREATE.name());
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectNode bodyNode = objectMapper.createObjectNode();
        String jsonString = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(object));
        JsonNode affectedResource = ParserFactory.getJsonParser().parse(jsonString, JsonNode.class);
        bodyNode.set(NODE_AFFECTED_ZONE, affectedResource);
        requestModel.setBody(bodyNode);
        requestModel.setHeader(headerModel);
        return requestModel;
    }

    /**
     * Unlike creation, nothing is appended here, so the url must already be the affected zone's
     * own href.
     */
    public LeapRequestResponseModel getDeleteRequest(String url ){
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.DeleteRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(url);
        headerModel.setClientTag(ClientTagEnum.AFFECTED_ZONE_DELETE.name());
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
