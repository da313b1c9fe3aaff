/*
 * Refreshes a network thermostat service's data, but only when that service is logged in. The
 * service arrives through setParams, which must run before call(); a missing or wrongly typed
 * parameter leaves the field null, so call() throws IllegalArgumentException.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.model.NetThermostatService;

import java.util.List;

/**
 * Creates a Callable to read Network Thermostat information
 */
public class NetThermostatRefreshCallable implements TimedCallable<Void> {

    private NetThermostatService mNetThermostatService = null;

    @Override
    public Void call() throws Exception {
        if (mNetThermostatService == null) {
            throw new IllegalArgumentException("No parameter passed");
        }
        if (mNetThermostatService.isLoggedIn()) {
            refreshService(mNetThermostatService);
        }
        return null;
    }

    @Override
    public void setParams(List params) {
        // Only a NetThermostatService in the first slot is taken. Anything else is ignored, and
        // any service set earlier is kept.
        if (!CommonUtils.isNullOrEmpty(params) && params.get(0) instanceof NetThermostatService) {
            mNetThermostatService = (NetThermostatService) params.get(0);
        }
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /**************************** Private Methods ****************************/
    private void refreshService(NetThermostatService netThermostatService) throws Exception {
        netThermostatService.refresh();
    }
}
