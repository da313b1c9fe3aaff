/*
 * Service model that adds one nested properties object, under the key named in its annotation, to
 * the href, ring properties and type inherited from LeapBaseServiceModel.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KetraServiceModel extends LeapBaseServiceModel {

	@JsonProperty("KetraProperties")
	private KetraPropertiesModel mKetraProperties;

	public KetraPropertiesModel getKetraProperties() {
		return mKetraProperties;
	}

	public void setKetraProperties(KetraPropertiesModel ketraProperties) {
		mKetraProperties = ketraProperties;
	}

}
