/*
 * Sends one leap request model and waits for it to finish, reporting failure by throwing.
 */
package com.dradalor.programming.protocol.leap;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

public interface ILeapSender
{
	void sendCommandBlocking(LeapRequestResponseModel requestModel) throws Exception;
}
