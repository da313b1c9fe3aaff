package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;

import java.util.List;

/**
 *
 * Processes the Response from LEAP Server
 *
 */
public interface IResponseProcessor {

    /**
     * Parses Definition JSON and update local Db
     * @param node
     * @throws RequestResponseProcessingException
     */
    public Object parseDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException;

    /**
     * Parses Definition JSON fragment for classes that has Array of Definitions node
     * and update local Db
     * @param node
     * @throws RequestResponseProcessingException
     */
    public List<?> parseMultipleDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException;

    /**
     * Parses Multiple Status
     * @param node
     * @throws RequestResponseProcessingException
     */
    public void parseMultipleStatusAndUpdate(JsonNode node , ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException;

    /**
     * Parses Status Node and update local Db
     * @param node
     * @throws RequestResponseProcessingException
     */
    public void parseStatusAndUpdate(JsonNode node , ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException;

}
