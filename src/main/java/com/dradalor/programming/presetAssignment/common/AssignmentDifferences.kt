/*
 * Holds the three result lists of a preset assignment comparison; each starts empty and callers
 * fill them.
 */
package com.dradalor.programming.presetAssignment.common

import com.dradalor.model.interfaces.IPresetAssignment

class AssignmentDifferences {
    val assignmentsToBeDeleted: MutableList<IPresetAssignment> = mutableListOf()
    val assignmentsToBeUpdated: MutableList<IPresetAssignment> = mutableListOf()
    val assignmentsToBeCreated: MutableList<IPresetAssignment> = mutableListOf()
}
