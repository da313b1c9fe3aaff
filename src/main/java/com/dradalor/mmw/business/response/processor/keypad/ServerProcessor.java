/*
 * Turns server definitions from a response into stored Server records. Both definition methods
 * unwrap their payload by key ("Server" for one, "Servers" for many) and pass each node to
 * parseSingleServerResponse. That method parses the node into the library model and converts it
 * with LeapToDao. The caller then inserts and refreshes each record before returning it. Parser
 * IOExceptions reach callers wrapped in RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapServerModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ServerProcessor implements IResponseProcessor {
    @Override
    //Parse the LeapServer response and insert it to db
    public BaseDO parseDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        // If the "Server" key is missing, get returns null and that null goes straight to the
        // parser. Refresh reloads the entity from its stored row, so it must follow the insert.
        Server server = parseSingleServerResponse(jsonNode.get("Server"));
        server.insert();
        server.refresh();
        return server;
    }

    /**
     * Shared by the single and multiple paths; it only parses and converts, and leaves storing to
     * the caller.
     */
    private Server parseSingleServerResponse(JsonNode server) throws RequestResponseProcessingException {
        LeapServerModel leapServerModel;
        try {
            leapServerModel = ParserFactory.getJsonParser().parse(server, LeapServerModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        return LeapToDao.from(leapServerModel);
    }

    /**
     * Converts LIP list data into a formatted string
     * @param jsonNode
     */
    String parseLIPList(JsonNode jsonNode) throws RequestResponseProcessingException {
        try {
            return ParserFactory.getJsonParser().parseToFormattedString(jsonNode);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    @Override
    public List<Server> parseMultipleDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode servers = jsonNode.get("Servers");
        // Requires a "Servers" node: if it is absent, get returns null and size() throws
        // NullPointerException. The list is presized to the node count.
        List<Server> servers_all = new ArrayList<>(servers.size());
        // Each server is inserted as soon as it is parsed, so a parse failure partway through
        // keeps the earlier servers stored but returns no list.
        for (JsonNode server : servers) {
            Server server_t = parseSingleServerResponse(server);
            server_t.insert();
          server_t.refresh();
            servers_all.add(server_t);
        }
        return servers_all;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
