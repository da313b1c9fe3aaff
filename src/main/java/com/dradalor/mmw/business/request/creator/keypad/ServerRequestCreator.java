/*
 * Builds LEAP requests for the server resource: a read that falls back to "/server" when no url is
 * given, and an update that sends a Server under the "Server" key to that server's own href. The
 * update converts the Server with DaoToLeap.from, serializes it to JSON and parses it back into an
 * ObjectNode so it can be nested in a fresh body node.
 */
package com.dradalor.mmw.business.request.creator.keypad;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.sharedutils.parser.ParserFactory;

public class ServerRequestCreator extends BaseRequestCreator {

    private static final String SERVER_KEY = "Server";

    /**
     * The request to read the server of the project.
     */
    public LeapRequestResponseModel getServerReadRequest(String url) {
        LeapRequestResponseModel readRequestToSource = new LeapRequestResponseModel();
        readRequestToSource.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        // A null url reads the default "/server" resource; any non-null url is used unchanged.
        if (url == null) {
            header.setUrl("/server");
        }
        else {
            header.setUrl(url);
        }
        readRequestToSource.setHeader(header);
        return readRequestToSource;
    }

    /**
     * The request to update the server of the project.
     */
    public LeapRequestResponseModel getServerUpdateRequest(Server server) throws Exception {
        LeapRequestResponseModel updateRequest = new LeapRequestResponseModel();
        updateRequest.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
        LeapHeaderModel header = new LeapHeaderModel();
        // The header url must be read before the href is cleared below, and the cleared href stays
        // null on the caller's Server after this returns.
        header.setUrl(server.getHref());

        // set the href to null before updating
        server.setHref(null);
        String json = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(server));

        final ObjectNode modelNode = ParserFactory.getJsonParser().parse(json, ObjectNode.class);
        final ObjectNode node = new ObjectMapper().createObjectNode();

        node.set(SERVER_KEY, modelNode);
        updateRequest.setHeader(header);
        updateRequest.setBody(node);

        return updateRequest;
    }
}
