package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;

/**
 * Describes a domain object that can be programmed (ie, something with a programming model).
 * Provides accept, the visitor pattern, to handle programming models.
 */
public interface IProgrammable {
    /**
     * Each implementation calls the visitor overload that matches its own type.
     */
    public void accept(IProgrammableVisitor visitor);

    public ProgrammingModel getProgrammingModel();
}
