/*
 * Kinds of error a request creator can report when an assignment lacks data needed to build a
 * request, such as an href, speaker, favorite, preset info or zone, or when building the request
 * fails. Each constant carries a fixed message.
 */
package com.dradalor.programming.protocol.leap;

public enum CreatorErrors
{
	ERROR_NULL_ASSIGNMENT("Visitied null assignment."),
	ERROR_NO_ASSIGNMENT_HREF("Visitied assignment with no href."),
	ERROR_NO_PLAY_ASSIGNMENT_INFO("Visited assignment with no child play assignment infos."),
	ERROR_NO_SPEAKER("Visited assignment with no speaker(s)."),
	ERROR_NO_SPEAKER_HREF("Visited assignment with no speaker(s) href."),
	ERROR_NO_FAVORITE("Visited assignment with no favorite."),
	ERROR_NO_FAVORITE_HREF("Visited assignment with no favorite href."),
	ERROR_NO_PRESET_INFO("Visited assignment with no preset info."),
	ERROR_NO_PRESET_INFO_HREF("Visited assignment with no preset info href."),
	ERROR_NO_ZONE_HREF("Visited assignment with no zone href."),
	ERROR_FAILED_TO_CREATE_REQUEST("Failed to create request.");
	
	private final String description;
	
	private CreatorErrors(String description)
	{
		this.description = description;
	}
	
	
	/**
	 * Returns the message instead of the constant name, so logging and string concatenation show
	 * the readable text.
	 */
	@Override
	public String toString()
	{
		return description;
	}
}
