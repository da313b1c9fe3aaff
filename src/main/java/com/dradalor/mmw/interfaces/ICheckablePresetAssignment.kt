/*
 * Pairs a possibly null preset assignment with a mutable checked flag.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.model.interfaces.IPresetAssignment

/**
 * An [IPresetAssignment] with checked state.
 */
interface ICheckablePresetAssignment {

    val underlyingPresetAssignment: IPresetAssignment?

    var presetAssignmentChecked: Boolean

}
