/*
 * Fetches the homes tied to a one-time password and adds each one to the system store. Each home
 * keeps its fetched name, or else the name already stored for its MAC address, or else a new
 * unique name. Unlike the access-token sync, it never deletes local systems or sends names to the
 * cloud, and it returns the store's full system list afterward.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class HomeReadUsingOTPCallable implements TimedCallable<List<IConnectable>> {
    private static final String LOGGER_TAG = HomeReadUsingOTPCallable.class.getSimpleName();

    @NonNull
    private final Context mContext;
    @NonNull
    private final String mOtp;
    @NonNull
    private final ISystemStore mSystemStore;

    @Override
    public List<IConnectable> call() throws Exception {
        List<SystemMetadataEntity> systemMetadataEntities = AuthUtils.fetchHomesUsingOTP(mOtp);
        LutLog.d(LOGGER_TAG, "Fetched " + systemMetadataEntities.size() + " homes using OTP");
        for (SystemMetadataEntity systemMetadataEntity : systemMetadataEntities) {
            IConnectable system = mSystemStore.getSystem(systemMetadataEntity.getMacAddress());
            String name;
            // Example: an unnamed home whose MAC address is already stored keeps its local name,
            // while an unnamed unknown one takes AppHelper's next unique home name.
            if(CommonUtils.isNullOrEmpty(systemMetadataEntity.getName())) {
                if(system != null) {
                    name = system.getName();
                } else {
                    name = AppHelper.getNextUniqueHomeName(mContext);
                }
            } else {
                name = systemMetadataEntity.getName();
            }

            // A null device type is stored as an empty string, so addNewSystem never receives null
            // here.
            String typeName = systemMetadataEntity.getDeviceType() != null ? systemMetadataEntity.getDeviceType() : "";
            mSystemStore.addNewSystem(systemMetadataEntity.getMacAddress(), systemMetadataEntity.getIdv2(), typeName, name);
        }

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

    /**
     * All three values are fixed here; setParams ignores whatever it is given.
     */
    public HomeReadUsingOTPCallable(@NonNull Context context, @NonNull String otp, @NonNull ISystemStore systemStore) {
        mContext = context;
        mOtp = otp;
        mSystemStore = systemStore;
    }
}
