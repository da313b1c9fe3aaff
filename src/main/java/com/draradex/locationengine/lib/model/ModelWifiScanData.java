/*
 * Serializable holder for one Wi-Fi scan result (BSSID, SSID, frequency, signal level and
 * timestamp), each read and written through plain accessors.
 */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

public class ModelWifiScanData implements Serializable
{
	private static final long serialVersionUID = 7053878478066706969L;
	public ModelWifiScanData(){
		
	}
	private String bssid;
	/**
	 * The numeric fields are boxed and start as null, so unboxing an unset getter result into int
	 * or long throws NullPointerException.
	 */
	private Integer frequency;
	private Integer level;
	private String ssid;
	private Long timestamp;
	public String getBssid() {
		return bssid;
	}
	public Integer getFrequency() {
		return frequency;
	}
	public Integer getLevel() {
		return level;
	}
	public String getSsid() {
		return ssid;
	}
	public Long getTimestamp() {
		return timestamp;
	}
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
}
