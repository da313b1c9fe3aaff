/*
 * Parameter object carrying a CCO level as a plain string under "CCOLevel", not as the enum used
 * by LeapCCOLevelAssignmentModel.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapCCOLevelParameterModel {

	@JsonProperty("CCOLevel")
	private String mCCOLevel;

	public String getCCOLevel() {
		return mCCOLevel;
	}

	public void setCCOLevel(String cCOLevel) {
		mCCOLevel = cCOLevel;
	}

}
