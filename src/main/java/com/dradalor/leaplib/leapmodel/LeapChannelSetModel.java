/*
 * Holds one channel set's frequency, read from the JSON key "Frequency" and kept as an unparsed
 * string.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapChannelSetModel {

	@JsonProperty("Frequency")
	private String mFrequency;

	public String getFrequency() {
		return mFrequency;
	}

	public void setFrequency(String freq) {
		mFrequency = freq;
	}

}
