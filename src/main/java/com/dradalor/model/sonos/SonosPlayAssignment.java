/*
 * A preset assignment that plays a favorite on several speakers, each paired with its own volume
 * in a list of child infos. Unlike the single-speaker assignments, it holds no speaker itself. The
 * child list is created empty when null is passed, so add and remove work right after
 * construction. Visitors reach it through visitPlayAssignment.
 */
package com.dradalor.model.sonos;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

import java.util.ArrayList;
import java.util.List;

public class SonosPlayAssignment extends AudioAssignmentBase implements IPresetAssignment{

	protected List<SonosPlayAssignmentInfo> mChildPlayAssignemntInfos;
	
	protected SonosFavorite mFavorite;

	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param favorite
	 * @param childPlayAssignemntInfos
	 */
	public SonosPlayAssignment(String id, String name, SonosPresetInfo presetInfo, SonosFavorite favorite,
			List<SonosPlayAssignmentInfo> childPlayAssignemntInfos) {
		super(id, name, presetInfo);
		mFavorite = favorite;
		mChildPlayAssignemntInfos = childPlayAssignemntInfos;
		// A null argument becomes a new empty list, so the add and remove methods below need no
		// null check.
		if(mChildPlayAssignemntInfos == null)
			mChildPlayAssignemntInfos = new ArrayList<>();
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitPlayAssignment(this);
	}
	
	public void addChildPlayAssignmentInfo(SonosPlayAssignmentInfo playAssignmentInfo) {
		// The constructor stores the given list itself, so adding here also changes the list the
		// caller passed in.
		mChildPlayAssignemntInfos.add(playAssignmentInfo);
	}

	/**
	 * @return the mChildPlayAssignemntInfos
	 */
	public List<SonosPlayAssignmentInfo> getChildPlayAssignemntInfos() {
		return mChildPlayAssignemntInfos;
	}

	/**
	 * @return the mFavorite
	 */
	public SonosFavorite getFavorite() {
		return mFavorite;
	}

	public void removeChildPlayAssignmentInfo(SonosPlayAssignmentInfo playAssignmentInfo) {
		// List.remove matches by equals and drops only the first match; an info not in the list
		// leaves it unchanged.
		mChildPlayAssignemntInfos.remove(playAssignmentInfo);
	}

	/**
	 * @param childPlayAssignemntInfos the mChildPlayAssignemntInfos to set
	 */
	public void setChildPlayAssignemntInfos(List<SonosPlayAssignmentInfo> childPlayAssignemntInfos) {
		mChildPlayAssignemntInfos = childPlayAssignemntInfos;
	}

	/**
	 * @param favorite the mFavorite to set
	 */
	public void setFavorite(SonosFavorite favorite) {
		mFavorite = favorite;
	}

}
