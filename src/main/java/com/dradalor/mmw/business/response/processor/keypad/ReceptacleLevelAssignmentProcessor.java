/*
 * Parses receptacle level assignment definitions from response JSON, stores each one through
 * LeapToDao, insert and refresh, and returns the stored objects. Both definition entry points
 * share processSingleAssignment, and neither posts any event. The status methods throw on every
 * call.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapReceptacleLevelAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ReceptacleLevelAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReceptacleLevelAssignmentProcessor implements IResponseProcessor
{
	/**
	 * Parses one assignment node, converts it, inserts it and refreshes it. A parser IOException
	 * becomes RequestResponseProcessingException before anything is stored.
	 */
	private ReceptacleLevelAssignment processSingleAssignment(JsonNode assignmentJsonNode)
			throws RequestResponseProcessingException
	{
		LeapReceptacleLevelAssignmentModel model;

		try {
			model = ParserFactory.getJsonParser().parse(assignmentJsonNode, LeapReceptacleLevelAssignmentModel.class);
		}
		catch (
		IOException ioException) {
			throw new RequestResponseProcessingException(ioException);
		}

		ReceptacleLevelAssignment assignment = LeapToDao.from(model);
		assignment.insert();
		assignment.refresh();
		return assignment;
	}

	@Override
	public Object parseDefinitionAndUpdate(JsonNode responseJsonNode,
			ClientTagEnum clientTag,
			String baseUrl)
            throws RequestResponseProcessingException
	{
		// Declared to return Object, but the value is always the ReceptacleLevelAssignment built
		// by processSingleAssignment.
		return processSingleAssignment(responseJsonNode.get("ReceptacleLevelAssignment"));
	}

	@Override
	public List<ReceptacleLevelAssignment> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode,
			ClientTagEnum clientTag, String baseUrl)
			throws RequestResponseProcessingException
	{
		JsonNode items = responseJsonNode.get("ReceptacleLevelAssignments");
		// The list is presized from the array node's size(). If one element fails to parse, the
		// loop stops with an exception; elements stored before it remain in the datastore, but no
		// list is returned.
		List<ReceptacleLevelAssignment> assignments = new ArrayList<>(items.size());

		for (JsonNode item : items) {
			assignments.add(processSingleAssignment(item));
		}

		return assignments;
	}

	@Override
	public void parseMultipleStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
			String baseUrl) throws RequestResponseProcessingException
	{
		throw new RequestResponseProcessingException("This method is not implemented");
	}

	@Override
	public void parseStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
			String baseUrl) throws RequestResponseProcessingException
	{
		throw new RequestResponseProcessingException("This method is not implemented");
	}
}
