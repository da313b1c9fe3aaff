/*
 * Pairs a programmable object with a preset's assigned programming so both can be passed around as
 * one value. Both fields stay mutable through setters, and no null checks are made anywhere.
 * Either getter can therefore return null if the constructor or a setter received null.
 */
package com.dradalor.mmw.adapter.viewmodel;

import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.interfaces.IProgrammable;

public class ProgrammableWithAssignedProgrammingModel {

    public ProgrammableWithAssignedProgrammingModel(IProgrammable programmable, Preset.AssignedProgramming assignedProgramming) {
        mProgrammable = programmable;
        mAssignedProgramming = assignedProgramming;
    }

    public Preset.AssignedProgramming getAssignedProgramming() {
        return mAssignedProgramming;
    }

    public IProgrammable getProgrammable() {
        return mProgrammable;
    }

    public void setAssignedProgramming(Preset.AssignedProgramming assignedProgramming) {
        mAssignedProgramming = assignedProgramming;
    }

    public void setProgrammable(IProgrammable programmable) {
        mProgrammable = programmable;
    }

    private Preset.AssignedProgramming mAssignedProgramming;
    private IProgrammable mProgrammable;
}
