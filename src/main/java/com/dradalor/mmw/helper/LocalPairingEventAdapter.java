/*
 * Exposes one PairingDetail record as a pairing event, reading its timestamp, device UID and name
 * from the record on every call; LocalIntegrationAdapter creates these.
 */
package com.dradalor.mmw.helper;

import androidx.annotation.NonNull;

import com.dradalor.mmw.datastore.dao.generated.PairingDetail;
import com.dradalor.sharedutils.integrations.interfaces.IIntegrationPairingEvent;

import java.util.Date;

public class LocalPairingEventAdapter implements IIntegrationPairingEvent {

    private final PairingDetail mPairing;

    LocalPairingEventAdapter(PairingDetail pairing) {
        this.mPairing = pairing;
    }

    @NonNull @Override public Date getDate() { return mPairing.getTimestamp(); }

    @NonNull @Override public String getDeviceUID() { return mPairing.getDeviceUID(); }

    @NonNull @Override public String getName() { return mPairing.getName(); }
}
