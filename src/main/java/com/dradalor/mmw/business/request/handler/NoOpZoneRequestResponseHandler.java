/*
 * Implements the zone handler with empty bodies: level and control commands send nothing, and a
 * registered observer is neither stored nor ever notified.
 */
package com.dradalor.mmw.business.request.handler;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.interfaces.Observer;

public class NoOpZoneRequestResponseHandler implements IZoneRequestResponseHandler {
    @Override
    public void setZoneLevel(int level) {

    }

    @Override
    public void sendZoneControlRequest(@NonNull CommandTypeEnum raise) {

    }

    @Override
    public void registerZoneStatus(@NonNull Observer<Zone> observer) {

    }

    @Override
    public void unregisterZoneStatus() {

    }
}
