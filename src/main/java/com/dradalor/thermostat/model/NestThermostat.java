/*
 * Nest variant of the base thermostat that only adds a NestStructure reference, which subclasses
 * and this package can read and set.
 */
package com.dradalor.thermostat.model;

import com.dradalor.thermostat.nest.model.NestStructure;

public class NestThermostat extends NetThermostat {

    private NestStructure mNestStructure;

    public NestThermostat(String uid, String name) {
        super(uid, name);
    }

    protected NestStructure getStructure() {
        return mNestStructure;
    }

    protected void setStructure(NestStructure structure) {
        mNestStructure = structure;
    }
}
