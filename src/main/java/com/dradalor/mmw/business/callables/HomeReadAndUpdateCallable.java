/*
 * Brings the system store in line with the homes listed for an access token. Each fetched home is
 * added or refreshed, and a home that arrives without a name gets one, which is then pushed back
 * to the cloud. Local systems missing from the fetch are deleted unless they still want
 * association, and the store's systems are returned after these changes.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.ArrayList;
import java.util.List;

public class HomeReadAndUpdateCallable implements TimedCallable<List<IConnectable>> {
    private static final String LOGGER_TAG = HomeReadAndUpdateCallable.class.getSimpleName();

    @NonNull
    private final Context mContext;
    @NonNull
    private final String mAccessToken;
    @NonNull
    private final ISystemStore mSystemStore;

    @Override
    public List<IConnectable> call() throws Exception {
        List<SystemMetadataEntity> oldNewHomes = AuthUtils.fetchHomes(mAccessToken);

        //Cloning current systems so that we remove which are found in the new fetched list and then delete rest
        List<IConnectable> systems = new ArrayList<>(mSystemStore.getSystems());

        // Name priority is the fetched name, then the stored name for that MAC address, then a
        // fresh unique name; for example, an unnamed home not yet in the store gets AppHelper's
        // next unique home name.
        for(SystemMetadataEntity oldNewHome : oldNewHomes) {
            IConnectable system = mSystemStore.getSystem(oldNewHome.getMacAddress());

            String name;
            if(CommonUtils.isNullOrEmpty(oldNewHome.getName())) {
                if(system != null) {
                    name = system.getName();
                } else {
                    name = AppHelper.getNextUniqueHomeName(mContext);
                }
            } else {
                name = oldNewHome.getName();
            }
            mSystemStore.addNewSystem(oldNewHome.getMacAddress(), oldNewHome.getIdv2(), oldNewHome.getDeviceType(), name);
            // The entry is looked up again after addNewSystem so the object removed is the one the
            // store holds; whatever is left in systems after the loop was absent from the fetch.
            systems.remove(mSystemStore.getSystem(oldNewHome.getMacAddress()));

            // Only names the cloud lacked are sent, and a failure is logged without stopping the
            // remaining homes.
            if(CommonUtils.isNullOrEmpty(oldNewHome.getName())) {
                try {
                    DeviceLoginCommunicatorManager.getCommunicator().setSystemName(mAccessToken, oldNewHome.getMacAddress(), name);
                } catch(Exception e) {
                    LutLog.e(LOGGER_TAG, "Failed to update the name", e);
                }
            }
        }

        for(IConnectable system : systems) {
            // Systems still flagged for association survive even when the fetch omits them.
            if(!system.shouldTryAssociation()) {
                mSystemStore.deleteSystem(system.getId());
            }
        }

        // Reads the store again rather than returning the copy, which by now holds only the
        // unmatched leftovers.
        return mSystemStore.getSystems();
    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @Override
    public void setParams(List params) {
        // NA
    }

    public HomeReadAndUpdateCallable(@NonNull Context context, @NonNull String accessToken, @NonNull ISystemStore systemStore) {
        mContext = context;
        mAccessToken = accessToken;
        mSystemStore = systemStore;
    }
}
