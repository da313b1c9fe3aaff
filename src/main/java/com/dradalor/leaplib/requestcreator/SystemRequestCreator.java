/*
 * Builds an update request for the system model, labelled "System" and addressed to a
 * caller-supplied href rather than one taken from the model.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSystemModel;

import java.io.IOException;

public class SystemRequestCreator extends BaseRequestCreator {

	public static LeapRequestResponseModel getUpdateRequest(String href, LeapSystemModel system) throws IOException {
		return getBaseUpdateRequest(href, "System", system);
	}
}
