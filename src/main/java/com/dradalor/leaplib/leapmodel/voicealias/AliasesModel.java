/*
 * Jackson-bound container for the Aliases array.
 */
package com.dradalor.leaplib.leapmodel.voicealias;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AliasesModel {
    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list instead of null until
     * setAliases replaces the reference, null included.
     */
    @JsonProperty("Aliases")
    private List<AliasesModel> mAliases = new ArrayList<>();

    public List<AliasesModel> getAliases() {
        return mAliases;
    }

    public void setAliases(List<AliasesModel> aliases) {
        this.mAliases = aliases;
    }
}
