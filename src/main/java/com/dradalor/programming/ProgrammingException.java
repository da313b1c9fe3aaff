/*
 * Every public constructor funnels into the private one. Callers can then rely on a
 * failed-assignment set, which is the shared immutable empty set unless one is passed in.
 */
package com.dradalor.programming;

import com.dradalor.model.interfaces.IPresetAssignment;

import java.util.Collections;
import java.util.Set;

/**
 * Programming (a preset or an assignment) could not be read, compared or written; when it came
 * from saving assignments, the ones that failed.
 */
public class ProgrammingException extends Exception {
    private final Set<IPresetAssignment> mFailedPresetAssignments;

    public ProgrammingException() {
        this(null, null, Collections.emptySet());
    }

    public ProgrammingException(String message) {
        this(message, null, Collections.emptySet());
    }

    public ProgrammingException(Throwable cause) {
        // Takes the cause's toString as the message, as Throwable(Throwable) does; a null cause
        // gives a null message.
        this(cause == null ? null : cause.toString(), cause, Collections.emptySet());
    }

    public ProgrammingException(String message, Throwable cause) {
        this(message, cause, Collections.emptySet());
    }

    /**
     * The set is kept as passed in, so a null set makes getFailedPresetAssignments return null.
     */
    public ProgrammingException(String message, Set<IPresetAssignment> failedPresetAssignments) {
        this(message, null, failedPresetAssignments);
    }

    private ProgrammingException(String message, Throwable cause, Set<IPresetAssignment> failedPresetAssignments) {
        super(message, cause);
        mFailedPresetAssignments = failedPresetAssignments;
    }

    /**
     * Empty for every constructor except the one taking a set; the empty set rejects changes.
     */
    public Set<IPresetAssignment> getFailedPresetAssignments() {
        return mFailedPresetAssignments;
    }
}
