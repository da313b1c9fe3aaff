package com.dradalor.model.sonos;

import com.dradalor.model.DradalorDomainObjectBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SonosHousehold extends DradalorDomainObjectBase{

	protected SonosService mParentService;
	/**
	 * Both child lists stay null until their setters run.
	 */
	protected List<SonosSpeaker> mChildSpeakers;
	protected List<SonosFavorite> mChildFavorites;
	/**
	 * 
	 * @param id
	 * @param name
	 * @param parentService
	 */
	public SonosHousehold(String id, String name, SonosService parentService) {
		super(id, name);
		mParentService = parentService;
	}

	/**
	 * @return the mChildFavorites
	 */
	public List<SonosFavorite> getChildFavorites() {
		return mChildFavorites;
	}

	/**
	 * @return the mChildSpeakers
	 */
	public List<SonosSpeaker> getChildSpeakers() {
		return mChildSpeakers;
	}

	/**
	 * @return the mParentService
	 */
	public SonosService getParentService() {
		return mParentService;
	}

	/**
	 * @param childFavorites the mChildFavorites to set, sorted by name ignoring case
	 */
	public void setChildFavorites(List<SonosFavorite> childFavorites) {
		// Sorts the caller's list in place and keeps it rather than a copy, so later outside edits
		// show here. A null list or null name throws. The sort is stable, so names equal ignoring
		// case keep their input order.
		Collections.sort(childFavorites, new Comparator<SonosFavorite>() {

			@Override
			public int compare(SonosFavorite favorite1, SonosFavorite favorite2) {
				return favorite1.getName().compareToIgnoreCase(favorite2.getName());
			}
		});
		mChildFavorites = childFavorites;
	}

	/**
	 * @param childSpeakers the mChildSpeakers to set, sorted by name ignoring case
	 */
	public void setChildSpeakers(List<SonosSpeaker> childSpeakers) {
		// Uses the same in-place, case-insensitive, stable sort as the favorites list. The passed
		// list is reordered and stored.
		Collections.sort(childSpeakers, new Comparator<SonosSpeaker>() {

			@Override
			public int compare(SonosSpeaker speaker1, SonosSpeaker speaker2) {
				return speaker1.getName().compareToIgnoreCase(speaker2.getName());
			}
		});
		mChildSpeakers = childSpeakers;
	}

	/**
	 * @param parentService the mParentService to set
	 */
	public void setParentService(SonosService parentService) {
		mParentService = parentService;
	}
	
	
}
