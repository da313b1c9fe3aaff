/*
 * Builds an UpdateRequest for a network interface and sends it to the interface's own href. The
 * body nests the interface's LEAP form as IPv4Properties inside a NetworkInterface object, and
 * that is its only key.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.sharedutils.parser.ParserFactory;

public class NetworkInterfaceRequestCreator extends BaseRequestCreator {

    public LeapRequestResponseModel getUpdateRequest(NetworkInterface object) throws Exception{
        LeapRequestResponseModel requestModel = new LeapRequestResponseModel();
        requestModel.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(object.getHref());
        requestModel.setHeader(headerModel);

        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode bodyNode = objectMapper.createObjectNode();
        ObjectNode networkInterface = objectMapper.createObjectNode();
        // The DAO is converted to its LEAP model, serialized to a JSON string and parsed back into
        // a tree, so it can be set as a child node. Any parser failure propagates as the declared
        // Exception.
        String jsonString = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(object));
        JsonNode ipv4Properties = ParserFactory.getJsonParser().parse(jsonString, JsonNode.class);
        networkInterface.set("IPv4Properties", ipv4Properties);
        bodyNode.set("NetworkInterface", networkInterface);
        requestModel.setBody(bodyNode);
        return requestModel;
    }
}
