/*
 * Parses the "Contact" child of a response into a LeapContactModel, converts it with LeapToDao
 * into a ContractorInfo record, then inserts, refreshes and returns that record. The class is
 * package-private, so only code in the same package can reach it. Parsing lives in a helper that
 * lets IOException through, and parseDefinitionAndUpdate wraps that error into
 * RequestResponseProcessingException. As a result, nothing is stored when the JSON cannot be read.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapContactModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

class ContactProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        final JsonNode contactNode = node.get("Contact");

        final LeapContactModel leapContact;
        try {
            leapContact = parseSingleContactDefinition(contactNode);
        } catch (final IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        // The conversion yields a ContractorInfo rather than a type named after contacts; callers
        // receive it as BaseDO.
        final ContractorInfo contact = LeapToDao.from(leapContact);

        //Stores model to local db, then reloads it
        contact.insert();
        contact.refresh();
        return contact;
    }

    /**
     * A thin wrapper over the shared JSON parser that catches nothing, so its only caller decides
     * how parse errors are reported.
     */
    private LeapContactModel parseSingleContactDefinition(final JsonNode contactNode) throws IOException {
        return ParserFactory.getJsonParser().parse(contactNode, LeapContactModel.class);
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
