/*
 * A preset assignment that holds a shade level and an optional zone scene. accept routes the
 * object to visitShadeAssignment.
 */
package com.dradalor.model;

import androidx.annotation.Nullable;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class ShadeAssignment extends ZoneAssignmentBase implements IPresetAssignment
{	
	private Integer mLevel;
	/**
	 * May be null, both before setZoneScene is called and when it is set to null.
	 */
	@Nullable
	private ZoneSceneDO mZoneScene;

	public ShadeAssignment(String href) {
		super(null, href);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitShadeAssignment(this);
	}

	/**
	 * Returns null when no level has been set.
	 */
	public Integer getLevel() {
		return mLevel;
	}
	@Nullable
	public ZoneSceneDO getZoneScene()
	{
		return mZoneScene;
	}
	public void setLevel(Integer level) {
		mLevel = level;
	}
	public void setZoneScene(@Nullable ZoneSceneDO zoneScene)
	{
		mZoneScene = zoneScene;
	}
}
