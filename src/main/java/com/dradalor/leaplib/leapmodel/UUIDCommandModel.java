/*
 * Adds to a command a list of UUID lookups, serialized under "LookupResourceParameters".
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class UUIDCommandModel extends LeapCommandModel {

    @JsonProperty(value = "LookupResourceParameters")
    private List<UUIDModel> mUUIDs;

    /**
     * Creates the list lazily, so getUUIDs returns null until the first add or until
     * deserialization fills it.
     */
    public void addUUID(UUIDModel uuid) {
        if (mUUIDs == null) {
            mUUIDs = new ArrayList<>();
        }

        mUUIDs.add(uuid);
    }

    public List<UUIDModel> getUUIDs() {
        return mUUIDs;
    }
}
