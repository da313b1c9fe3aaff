/*
 * A preset assignment whose only added state is an open or closed flag. accept hands the object to
 * the visitor's CCO method.
 */
package com.dradalor.model;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class CCOAssignment extends ZoneAssignmentBase implements IPresetAssignment
{
	private boolean mCCOStateOpen;

	public CCOAssignment(String href) {
		// The name is passed as null, so only the href identifies this assignment.
		super(null, href);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitCCOAssignment(this);
	}


	public boolean isCCOStateOpen()
	{
		return mCCOStateOpen;
	}

	public void setCCOStateOpen(boolean mCCOStateOpen) {
		this.mCCOStateOpen = mCCOStateOpen;
	}
}
