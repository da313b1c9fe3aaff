/*
 * A preset assignment that carries a dim level and a fade period. accept routes the object to the
 * visitor's dimmed method.
 */
package com.dradalor.model;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

import org.joda.time.Period;

public class DimmedAssignment extends ZoneAssignmentBase implements IPresetAssignment
{	
	/**
	 * Boxed, so it stays null until setLevel is called. Readers must handle null, not assume 0.
	 */
	private Integer mLevel;
	/**
	 * A Joda Period; it is null until setFade is called.
	 */
	private Period mFade;
	
	public DimmedAssignment(String href) {
		super(null, href);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitDimmedAssignment(this);
	}


	public Period getFade() {
		return mFade;
	}
	public Integer getLevel() {
		return mLevel;
	}
	public void setFade(Period fade) {
		mFade = fade;
	}
	public void setLevel(Integer level) {
		mLevel = level;
	}

}
