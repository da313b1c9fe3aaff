/*
 * Builds LEAP requests for virtual buttons: reads of one button, of all buttons at
 * "/virtualbutton" and of the buttons under a given area url, a delete of a scene button's
 * assignment, and an update that sends a VirtualButton to its own href. Only the update has a
 * body, built by converting the button with DaoToLeap.from, serializing it to JSON and parsing it
 * back into a node under the "VirtualButton" key. No request here sets a client tag.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.sharedutils.parser.ParserFactory;

public class VirtualButtonRequestCreator extends BaseRequestCreator {

    /**
     * The request to read the definition of this VirtualButton at bridge.
     */
    public LeapRequestResponseModel getButtonDefinitionRequest(String url) {
        LeapRequestResponseModel metaToSubscribe = new LeapRequestResponseModel();
        metaToSubscribe.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(url);
        metaToSubscribe.setHeader(header);
        return metaToSubscribe;
    }

    /**
     * The request to read all the virtual buttons for this project
     */
    public LeapRequestResponseModel getReadAllRequest() {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setUrl("/virtualbutton");
        request.setHeader(leapHeaderModel);
        return request;
    }

    /**
     * Reads the virtual buttons that belong to the resource at url by appending "/virtualbutton"
     * with Utils.concat, the same path getReadAllRequest reads at the root.
     */
    public LeapRequestResponseModel getReadVirtualButtonsOfAreaRequest(String url) {
        LeapRequestResponseModel updateRequestToSource = new LeapRequestResponseModel();
        updateRequestToSource.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(Utils.concat(url, "/virtualbutton"));
        updateRequestToSource.setHeader(header);
        return updateRequestToSource;
    }

    /**
     * The request to delete the assignment of this scene button
     */
    public LeapRequestResponseModel getSceneDeleteRequest(String sceneUrl) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.DeleteRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        // The delete targets the "/assignment" child of the scene url, so "/virtualbutton/3"
        // becomes "/virtualbutton/3/assignment".
        header.setUrl(sceneUrl + "/assignment");
        request.setHeader(header);
        return request;
    }

    /**
     * The request to update the virtual button.
     */
    public LeapRequestResponseModel getVirtualButtonUpdateRequest(VirtualButton button) throws Exception {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
        LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        // The button's href is used as the target url and, unlike the server update, is not
        // cleared before conversion, so it remains set on the caller's object.
        leapHeaderModel.setUrl(button.getHref());
        final ObjectNode node = new ObjectMapper().createObjectNode();

        String json = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(button));
        // The parsed tree is nested under "VirtualButton" in a fresh body node.
        JsonNode modelNode = ParserFactory.getJsonParser().parse(json, JsonNode.class);
        node.set("VirtualButton", modelNode);

        request.setHeader(leapHeaderModel);
        request.setBody(node);
        return request;
    }
}
