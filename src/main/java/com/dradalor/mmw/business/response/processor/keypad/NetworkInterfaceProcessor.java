/*
 * Builds one NetworkInterface row from the "NetworkInterface" field of a response. The same JSON
 * is parsed twice into LeapNetworkInterfaceModel: once from the whole interface object and once
 * from its nested "IPv4Properties" object. Both results are converted with LeapToDao, the IPv4 one
 * is merged into the outer one, and only the outer object is inserted, refreshed and returned. The
 * other three operations always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

class NetworkInterfaceProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode networkInterfaceNode = definitionNode.get("NetworkInterface");
        LeapNetworkInterfaceModel interfaceModel;
        LeapNetworkInterfaceModel ipv4propertyModel;
        try {
            interfaceModel = ParserFactory.getJsonParser().parse(networkInterfaceNode, LeapNetworkInterfaceModel.class);
            // The nested object is parsed with the same model class as its parent. Both parses
            // share one try, so a failure in either throws before any conversion or insert.
            JsonNode ipv4 = networkInterfaceNode.get("IPv4Properties");
            ipv4propertyModel = ParserFactory.getJsonParser().parse(ipv4, LeapNetworkInterfaceModel.class);
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
        NetworkInterface networkInterface = LeapToDao.from(interfaceModel);
        // Only the outer object is kept: the IPv4-derived object serves as the argument to merge
        // and is never inserted itself.
        networkInterface.merge(LeapToDao.from(ipv4propertyModel));
        networkInterface.insert();
        networkInterface.refresh();
        return networkInterface;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

}
