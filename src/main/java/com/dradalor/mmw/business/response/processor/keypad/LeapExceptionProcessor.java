/*
 * Parses an error body into a LeapExceptionModel and copies the status code, client tag and URL
 * from the accompanying LeapHeaderModel onto it. It then posts the model as a sticky EventBus
 * event and returns it.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class LeapExceptionProcessor {

    public LeapExceptionModel parseExceptionAndNotify(final JsonNode node, final LeapHeaderModel leapHeaderModel) throws RequestResponseProcessingException {
        LeapExceptionModel leapExceptionModel;
        try {
            leapExceptionModel = ParserFactory.getJsonParser().parse(node, LeapExceptionModel.class);
        } catch(final IOException exception) {
            throw new RequestResponseProcessingException(exception);
        }

        leapExceptionModel.setStatusCode(leapHeaderModel.getStatusCode());
        ClientTagEnum clientTagEnum = null;
        // Null or empty tags skip the lookup entirely. valueOf needs the exact constant name, case
        // included, so a lower-case spelling of a valid tag also ends as null.
        if(!CommonUtils.isNullOrEmpty(leapHeaderModel.getClientTag())) {
            try {
                clientTagEnum = ClientTagEnum.valueOf(leapHeaderModel.getClientTag());
            } catch (final IllegalArgumentException e) {
                //Unknown client tag: leave it unset instead of failing
                clientTagEnum = null;
            }
        }
        leapExceptionModel.setClientTag(clientTagEnum);
        leapExceptionModel.setUrl(leapHeaderModel.getUrl());

        // Because the post is sticky, a subscriber that registers after this call still receives
        // the most recent exception model.
        EventBus.getDefault().postSticky(leapExceptionModel);

        return leapExceptionModel;
    }

}
