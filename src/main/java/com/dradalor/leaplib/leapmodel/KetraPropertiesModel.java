/*
 * Holds a list of LeapErrorModel entries read from the JSON key "Errors"; the setter stores the
 * given list itself.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KetraPropertiesModel {

	@JsonProperty("Errors")
	private List<LeapErrorModel> mErrorList;

	public List<LeapErrorModel> getErrorList() {
		return mErrorList;
	}

	public void setErrorList(List<LeapErrorModel> ErrorList) {
		mErrorList = ErrorList;
	}

}
