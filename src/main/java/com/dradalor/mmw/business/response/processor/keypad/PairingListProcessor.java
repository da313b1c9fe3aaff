/*
 * Stores the pairing list from a response as a Pairing row. The "PairingList" field is parsed into
 * LeapPairingListModel and converted with LeapToDao outside any lock. The insert and refresh then
 * run while holding the class lock. Only the single-definition path is supported; the other three
 * methods always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.pairing.LeapPairingListModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Pairing;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

class PairingListProcessor implements IResponseProcessor {

    @Override
    public Pairing parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode pairingListNode = definitionNode.get("PairingList");
        Pairing pairing = parseSinglePairingResponse(pairingListNode);
        // Two reads of the list answered at once would both find no detail row and both insert it.
        synchronized (PairingListProcessor.class) {
            // The lock also covers refresh, so no other call of this method can insert between
            // this insert and its reload.
            pairing.insert();
            pairing.refresh();
        }
        return pairing;
    }

    /**
     * Parses and converts in one step, turning an IOException from the parser into
     * RequestResponseProcessingException.
     */
    private Pairing parseSinglePairingResponse(JsonNode pairingResponseNode)
            throws RequestResponseProcessingException {
        try {
            return LeapToDao.from(ParserFactory.getJsonParser().parse(pairingResponseNode, LeapPairingListModel.class));
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
    }

    @Override
    public List<? extends BaseDO> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

}
