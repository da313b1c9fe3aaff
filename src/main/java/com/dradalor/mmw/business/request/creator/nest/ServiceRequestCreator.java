/*
 * Builds protocol request models for the service resource: a read request aimed at a caller-given
 * URL or the default service path, and an update request built from a service record. The update
 * body wraps the record's JSON under "Service" and adds up to three action links to its
 * "NestProperties" object. createNestAction gives each of those links the same nested shape. Each
 * call builds a fresh request and keeps no state between calls.
 */
package com.dradalor.mmw.business.request.creator.nest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.BaseRequestCreator;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

public class ServiceRequestCreator extends BaseRequestCreator {
	private static final String URL_SERVICE = "/service";
	private static final String NODE_SERVICE = "Service";
	private static final String NODE_NEST_PROPERTIES = "NestProperties";

	/**
	 * Wraps one href in the link shape used for actions; for example "/action/5" becomes
	 * {"Follows":{"href":"/action/5"}}.
	 */
	private ObjectNode createNestAction(final String actionHref) {
		final ObjectMapper omapper = new ObjectMapper();
		final ObjectNode actionNode = omapper.createObjectNode();
		final ObjectNode linkNode = omapper.createObjectNode();
		linkNode.put("href", actionHref);
		actionNode.put("Follows", linkNode);
		return actionNode;
	}
	
    public LeapRequestResponseModel getReadRequest(final String url) {
        final LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        final LeapHeaderModel header = new LeapHeaderModel();
        // A null or empty URL falls back to "/service", so a caller with no URL reads the service
        // resource itself.
        if (CommonUtils.isNullOrEmpty(url)) {
            header.setUrl(URL_SERVICE);
        }
        else {
            header.setUrl(url);
        }
        request.setHeader(header);
        return request;
    }
    
    public LeapRequestResponseModel getUpdateRequest(final NestService nestService, final ClientTagEnum clientTag) {
    	final LeapRequestResponseModel request = new LeapRequestResponseModel();
    	request.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
    	final LeapHeaderModel header = new LeapHeaderModel();
    	header.setUrl(nestService.getHref());
    	// The client tag header is written only when a tag is given, and its value is the enum
    	// constant's name.
    	if(clientTag != null) {
    		header.setClientTag(clientTag.name());
    	}
    	
        final ObjectMapper omapper = new ObjectMapper();
        omapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    	ObjectNode bodyNode = omapper.createObjectNode();
        // The record is converted to its protocol model and turned into a tree by the shared
        // parser, then passed through this mapper. The cast requires the converted record to
        // serialize as a JSON object.
        final ObjectNode serviceNode = (ObjectNode)omapper.valueToTree(ParserFactory.getJsonParser().valueToTree(DaoToLeap.from(nestService)));
        ObjectNode propertiesNode;
        // Existing properties are kept so that the action links are added to them rather than
        // replacing them; when the record has none, an empty object is used. The cast on the next
        // line requires the existing value to be an object.
        if(serviceNode.has(NODE_NEST_PROPERTIES)) {
        	propertiesNode = (ObjectNode)omapper.valueToTree(serviceNode.get(NODE_NEST_PROPERTIES));
        } else {
        	propertiesNode = omapper.createObjectNode();
        }

        final String arriveActionFollow = nestService.getArriveActionFollows();
        // Each link is added only when its href is non-null; an empty string still produces a
        // link.
        if(arriveActionFollow != null) {
        	propertiesNode.set("ArriveAction", createNestAction(arriveActionFollow));
        }
        
        final String emergencyActionFollow = nestService.getEmergencyActionFollows();
        if(emergencyActionFollow != null) {
        	propertiesNode.set("EmergencyAction", createNestAction(emergencyActionFollow));
        }
        
        final String leaveActionFollow = nestService.getLeaveActionFollows();
        if(leaveActionFollow != null) {
        	propertiesNode.set("LeaveAction", createNestAction(leaveActionFollow));
        }

        // Writing the properties back under the same key makes the service node hold the object
        // with the added actions, including when it started empty.
        serviceNode.put(NODE_NEST_PROPERTIES, propertiesNode);
        // The resulting body has the shape {"Service": {..., "NestProperties": {...}}}.
        bodyNode.set(NODE_SERVICE, serviceNode);
    	request.setHeader(header);
    	request.setBody(bodyNode);
    	return request;
    }

}
