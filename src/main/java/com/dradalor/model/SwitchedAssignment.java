/*
 * A preset assignment that holds a single on or off switch state. accept routes the object to
 * visitSwitchedAssignment.
 */
package com.dradalor.model;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class SwitchedAssignment extends ZoneAssignmentBase implements IPresetAssignment
{
	/**
	 * A primitive field, so it is false until setSwitchedState is called.
	 */
	private boolean mSwitchState;
	public SwitchedAssignment(String href) {
		super(null, href);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitSwitchedAssignment(this);
	}

	public boolean getSwitchedState()
	{
		return mSwitchState;
	}

	public void setSwitchedState(boolean mSwitchState) {
		this.mSwitchState = mSwitchState;
	}
}
