/*
 * Builds LEAP create requests that post shade-limit commands to the "/commandprocessor" child of a
 * shade url. requestLimit attaches a LeapShadeLimitParameter carrying an action type to the one
 * parameter slot that matches the command type, while setLimitRequest sends the bare command type
 * with an optional client tag. Both serialize the LeapCommandModel to JSON, parse it back to an
 * ObjectNode, then place it under the "Command" key of a new body node.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.ShadeActionTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLimitParameter;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.sharedutils.parser.ParserFactory;

public class ShadeLimitRequestCreator extends BaseRequestCreator {
    /**
     * Set one of the 4 limits of this shade: the command type (ShadeLimitLowerLift, ShadeLimitLowerTilt,
     * ShadeLimitRaiseLift or ShadeLimitRaiseTilt) selects the limit, the action type is applied to it.
     */
    public LeapRequestResponseModel requestLimit(String url, ShadeActionTypeEnum actionType, CommandTypeEnum commandType) throws Exception {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        // The command goes to the url's command processor, so a url of "/shade/7" becomes
        // "/shade/7/commandprocessor".
        header.setUrl(url + "/commandprocessor");
        request.setHeader(header);
        final ObjectNode node = new ObjectMapper().createObjectNode();
        LeapCommandModel leapCommandModel = new LeapCommandModel();
        leapCommandModel.setCommandType(commandType);
        LeapShadeLimitParameter leapShadeLimitParameter = new LeapShadeLimitParameter();
        leapShadeLimitParameter.setActionType(actionType);

        // Only the four limit command types get a parameter; any other command type falls to
        // default and is sent with no limit parameter, and a null commandType throws
        // NullPointerException here.
        switch (commandType) {
            case ShadeLimitLowerLift:
                leapCommandModel.setShadeLimitLowerLiftParameter(leapShadeLimitParameter);
                break;

            case ShadeLimitLowerTilt:
                leapCommandModel.setShadeLimitLowerTiltParameter(leapShadeLimitParameter);
                break;

            case ShadeLimitRaiseLift:
                leapCommandModel.setShadeLimitRaiseLiftParameter(leapShadeLimitParameter);
                break;

            case ShadeLimitRaiseTilt:
                leapCommandModel.setShadeLimitRaiseTiltParameter(leapShadeLimitParameter);
                break;

            default:
                break;
        }

        // Round-tripping through the JSON parser turns the model into an ObjectNode tree that can
        // be set as a child of the body node; the cast relies on parse returning the ObjectNode it
        // was asked for.
        String json = ParserFactory.getJsonParser().parseToString(leapCommandModel);
        JsonNode modelNode = ParserFactory.getJsonParser().parse(json, ObjectNode.class);
        node.set("Command", (ObjectNode)modelNode);
        request.setBody(node);
        return request;
    }

    /**
     * The button command to set one of the limits of this shade, selected by the command type.
     */
    public LeapRequestResponseModel setLimitRequest(String url, ClientTagEnum tag, CommandTypeEnum commandType) throws Exception {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(url + "/commandprocessor");

        // Unlike requestLimit, this variant can tag the request, and a null tag simply omits it.
        if (tag != null) {
            header.setClientTag(tag.name());
        }

        request.setHeader(header);
        final ObjectNode node = new ObjectMapper().createObjectNode();
        LeapCommandModel leapCommandModel = new LeapCommandModel();
        // No action type or limit parameter is attached here, so only the command type is carried
        // in the body.
        leapCommandModel.setCommandType(commandType);
        String json = ParserFactory.getJsonParser().parseToString(leapCommandModel);
        JsonNode modelNode = ParserFactory.getJsonParser().parse(json, ObjectNode.class);
        node.set("Command", (ObjectNode)modelNode);
        request.setBody(node);
        return request;
    }
}
