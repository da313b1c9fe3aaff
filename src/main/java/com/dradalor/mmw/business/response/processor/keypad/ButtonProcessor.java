/*
 * Stores keypad buttons from definition responses. processSingleButton parses one node as a
 * LeapButtonModel, converts it with LeapToDao to a Button, then inserts and refreshes it, wrapping
 * any exception in RequestResponseProcessingException. The single path reads the 'Button' node.
 * The multiple path reads the 'Buttons' array and writes every button inside one transaction,
 * logging and skipping failures. The status entry points always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapButtonModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ButtonProcessor implements IResponseProcessor {

    private static final String LOGGER_TAG = ButtonProcessor.class.getSimpleName();

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        // A failure here propagates to the caller instead of being logged.
        Button button = processSingleButton(json.get("Button"));
        button.refresh();
        return button;
    }

    private Button processSingleButton(JsonNode singleJsonButton)
            throws RequestResponseProcessingException {
        // Catches Exception, not only IOException, so conversion and insert failures are wrapped
        // as well.
        try {
            Button button = LeapToDao.from(ParserFactory.getJsonParser().parse(singleJsonButton, LeapButtonModel.class));
            button.insert();
            button.refresh();
            return button;
        } catch (Exception e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    @Override
    public List<Button> parseMultipleDefinitionAndUpdate(
            JsonNode multipleDefinitionJsonObject,
            ClientTagEnum clientTag,
            String href)
            throws RequestResponseProcessingException {
        final JsonNode buttonsJsonNode = multipleDefinitionJsonObject.get("Buttons");
        List<Button> buttons;
        // A missing key (null) or an empty array returns an immutable empty list without opening a
        // transaction.
        if (buttonsJsonNode == null || buttonsJsonNode.size() <= 0) {
            buttons = Collections.emptyList();
        } else {
            buttons = new ArrayList<>(buttonsJsonNode.size());
            // buttons is effectively final so the lambda can add to it, and all inserts share this
            // single runInTx call.
            DaoHelperHolder.getInstance().getSession().runInTx(() -> {
                LoggingManager.i(LOGGER_TAG, buttonsJsonNode.size() + " buttons found");
                for (JsonNode singleJsonButton : buttonsJsonNode) {
                    // Null elements are skipped instead of being parsed.
                    if (singleJsonButton != null) {
                        try {
                            buttons.add(processSingleButton(singleJsonButton));
                        } catch (Exception e) {
                            LoggingManager.e(LOGGER_TAG, "error processing button", e);
                        }
                    }
                }
            });
        }
        return buttons;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode multipleStatusJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
