package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that reads the status of all shades.
 *
 * If no status is returned, all shade levels are set to off.
 *
 * @return List of Zones with updated status fields.
 */
public class ShadesStatusReadCallable implements TimedCallable<List<Zone>> {
    private static final String LOGGER_TAG = "ShadesStatusReadCallable";

    @NonNull
    private final Context mContext;

    public ShadesStatusReadCallable(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public List<Zone> call() throws Exception {
        LeapRequestResponseModel subscribeRequest = ZoneRequestCreator.getShadesStatusReadRequest();

        List<Zone> shadeZones = (List<Zone>) CommunicationManager.getInstance().sendCommandBlocking(mContext, subscribeRequest, null);
        // A null or empty reply is treated as no shade reporting status. Every shade is then set
        // to level 0 locally, and the same null or empty result is still returned.
        if (CommonUtils.isNullOrEmpty(shadeZones)) {
            // no status returned, so set all shades to off
            LutLog.d(LOGGER_TAG, "Setting all shade levels to off");
            Zone.setAllShadesToLevel(0, 0);
        }

        return shadeZones;
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(List params) {
        // no parameters
    }
}
