/*
 * Builds an update request for an away definition, sending the model with the "AwayDefinition"
 * type name to an href the caller supplies rather than one read from the model.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSystemAwayModel;

import java.io.IOException;

public class SystemAwayRequestCreator extends BaseRequestCreator {

	public static LeapRequestResponseModel getUpdateRequest(String href, LeapSystemAwayModel systemAwayDefinition) throws IOException {
		return getBaseUpdateRequest(href, "AwayDefinition", systemAwayDefinition);
	}
}
