/*
 * Builds LEAP requests for a system's away status, addressed to the "/status" child of the given
 * system url, plus a project-wide read of "/system/away". The subscribe request asks for change
 * notifications on the same status url and suppresses the client tag. The update writes the status
 * url into the body's href as well as the header.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.common.enums.ClientTagEnum;

public class SystemAwayRequestCreator extends BaseRequestCreator {

    private static final String AWAY_STATUS = "AwayStatus";

    /**
     * The request to read the away status of this system
     */
    public LeapRequestResponseModel getStatusReadRequest(@NonNull String url, ClientTagEnum clientTag) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        // A url of "/system/1" reads "/system/1/status"; a null clientTag leaves the header
        // untagged.
        leapHeaderModel.setUrl(url + "/status");
        if (clientTag != null) {
            leapHeaderModel.setClientTag(clientTag.name());
        }

        request.setHeader(leapHeaderModel);
        return request;
    }

    /**
     * The request to set the away status of this system to the given enabled state.
     */
    public LeapRequestResponseModel getStatusUpdateRequest(String url, EnableStateEnum enabledState) throws Exception {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        // The same status url is used for the header and the body's href, so the two always agree.
        String statusUrl = url + "/status";
        request.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
        LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setUrl(statusUrl);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        ObjectNode awayNode = mapper.createObjectNode();
        awayNode.put("href", statusUrl);
        // The body becomes {"AwayStatus":{"href":statusUrl,"EnabledState":name}}; the enum
        // constant name is sent as is, and a null enabledState throws NullPointerException.
        awayNode.put("EnabledState", enabledState.name());
        node.put(AWAY_STATUS, awayNode);
        request.setHeader(leapHeaderModel);
        request.setBody(node);
        return request;
    }

    /**
     * The subscribe request to notify if this system changes its status
     */
    public LeapRequestResponseModel getSubscribeRequest(String url) {
        LeapRequestResponseModel metaToSubscribe = new LeapRequestResponseModel();
        metaToSubscribe.setCommuniqueType(CommuniqueTypeEnum.SubscribeRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(url + "/status");
        // The subscription is flagged to omit the client tag instead of carrying one, unlike the
        // read requests in this class.
        header.setOmitClientTag(true);

        metaToSubscribe.setHeader(header);
        return metaToSubscribe;
    }

    /**
     * The request to read all the systems' away status for this project
     */
    public LeapRequestResponseModel requestAllSystemAway(ClientTagEnum mmw) {
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        // This read is fixed to "/system/away" and takes no per-system url; the mmw argument only
        // supplies an optional client tag.
        leapHeaderModel.setUrl("/system/away");
        if (mmw != null) {
            leapHeaderModel.setClientTag(mmw.name());
        }
        request.setHeader(leapHeaderModel);
        return request;
    }
}
