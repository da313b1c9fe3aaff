/*
 * Declares level-setting and control commands for a zone, plus registration and removal of a
 * single observer for its status updates.
 */
package com.dradalor.mmw.business.request.handler;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.interfaces.Observer;

public interface IZoneRequestResponseHandler {
    void setZoneLevel(int level);
    void sendZoneControlRequest(@NonNull CommandTypeEnum raise);
    void registerZoneStatus(@NonNull Observer<Zone> observer);
    void unregisterZoneStatus();

}
