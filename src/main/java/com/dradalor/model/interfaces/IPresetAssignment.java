package com.dradalor.model.interfaces;

/**
 * An assignment of a preset; accept passes the assignment to the visitor's method for its type.
 */
public interface IPresetAssignment {

    void accept(IPresetAssignmentVisitor visitor);

    String getHref();
}
