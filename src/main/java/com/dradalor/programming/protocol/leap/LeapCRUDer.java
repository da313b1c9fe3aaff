/*
 * Creates, deletes and updates preset assignments by building a leap request with an
 * operation-specific creator and sending it through the injected sender. Each public method passes
 * a new creator to process, which blocks until the send completes.
 */
package com.dradalor.programming.protocol.leap;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.protocol.common.IProtocolCRUDer;

public class LeapCRUDer implements IProtocolCRUDer
{
	private ILeapSender leapSender;
	
	public LeapCRUDer(ILeapSender leapSender)
	{
		this.leapSender = leapSender;
	}
	
	
	/**
	 * Builds the request and then sends it. Only exceptions from the send are caught here and
	 * wrapped in ProgrammingException, while whatever createRequest throws is outside the try and
	 * passes through unwrapped.
	 */
	private void process(IPresetAssignment assignment, ILeapRequestCreator creator) throws ProgrammingException
	{
		LeapRequestResponseModel request = creator.createRequest(assignment);
		
		try
		{
			leapSender.sendCommandBlocking(request);
		}
		catch(Exception e)
		{
			throw new ProgrammingException(e);
		}
	}
	
	
	@Override
	public void create(IPresetAssignment assignment) throws ProgrammingException
	{
		process(assignment, new PresetAssignmentCreateRequestCreator());
	}
	
	
	@Override
	public void delete(IPresetAssignment assignment) throws ProgrammingException
	{
		process(assignment, new PresetAssignmentDeleteRequestCreator());
	}
	
	
	@Override
	public void update(IPresetAssignment assignment) throws ProgrammingException
	{
		process(assignment, new PresetAssignmentUpdateRequestCreator());
	}
}
