/*
 * A preset assignment that holds a shade level, a tilt value and an optional zone scene. accept
 * routes the object to visitShadeWithTiltAssignment.
 */
package com.dradalor.model;

import androidx.annotation.Nullable;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class ShadeWithTiltAssignment extends ZoneAssignmentBase implements IPresetAssignment
{	
	private Integer mLevel;
	/**
	 * Boxed like the level, so it is null until setTilt is called.
	 */
	private Integer mTilt;
	/**
	 * Nullable; callers must check it before using it.
	 */
	@Nullable
	private ZoneSceneDO mZoneScene;

	public ShadeWithTiltAssignment(String href) {
		super(null, href);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitShadeWithTiltAssignment(this);
	}
	public Integer getLevel() {
		return mLevel;
	}
	public Integer getTilt() {
		return mTilt;
	}
	@Nullable
	public ZoneSceneDO getZoneScene() {
		return mZoneScene;
	}
	public void setLevel(Integer level) {
		mLevel = level;
	}
	public void setTilt(Integer tilt) {
		mTilt = tilt;
	}
	public void setZoneScene(@Nullable ZoneSceneDO zoneScene) {
		mZoneScene = zoneScene;
	}
}
