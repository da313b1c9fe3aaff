/*
 * Declares one check for whether two preset assignments count as equal programming; each
 * implementation defines the rule.
 */
package com.dradalor.programming.presetAssignment.common;

import androidx.annotation.NonNull;

import com.dradalor.model.interfaces.IPresetAssignment;

public interface IPresetAssignmentComparator {
    boolean isProgrammingEqual(
            @NonNull IPresetAssignment assignmentA,
            @NonNull IPresetAssignment assignmentB
    );
}
