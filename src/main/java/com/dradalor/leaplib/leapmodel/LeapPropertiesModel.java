/*
 * Wraps the PairingList key of a properties block in a pairing list model bound by Jackson; a
 * missing key makes getPairing return null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.pairing.LeapPairingListModel;

public class LeapPropertiesModel {
    @JsonProperty("PairingList")
    private LeapPairingListModel mPairing;

    public LeapPairingListModel getPairing() {
        return mPairing;
    }

    public void setPairing(LeapPairingListModel mPairing) {
        this.mPairing = mPairing;
    }
}
