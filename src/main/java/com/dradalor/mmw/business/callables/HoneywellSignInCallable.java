/*
 * Logs a thermostat service in with either an AccessToken or a single string from setParams, then
 * records the result as a stored credential. On success the token and its expiry are saved with a
 * NORMAL error status. On failure any stored credential for that service type is marked
 * INVALID_LOGIN and an exception is thrown, so setParams must supply a non-empty list before
 * call().
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.mmw.common.enums.ThermostatErrorStatusEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.util.List;

public class HoneywellSignInCallable implements TimedCallable<Void> {

    private NetThermostatService mThermostatService;

    private List mParams = null;

    @Override
    public Void call() throws Exception {

        // A null or empty list throws before any login attempt.
        if (CommonUtils.isNullOrEmpty(mParams)) {
            throw new IllegalArgumentException("No argument provided");
        }

        // An AccessToken first element is used whatever the list size, but a String only when it
        // is the sole element; a two-string list skips both login calls and falls through to the
        // isLoggedIn check.
        if (mParams.get(0) instanceof AccessToken) {
            mThermostatService.login((AccessToken) mParams.get(0));
        } else if (mParams.size() == 1 && mParams.get(0) instanceof String) {
            mThermostatService.login((String) mParams.get(0));
        }

        // isLoggedIn is checked even when no login call ran, so a service that is already signed
        // in still succeeds.
        if (mThermostatService.isLoggedIn()) {
            AccessToken accessToken = mThermostatService.getAccessToken();
            CloudThermostatCredentialEntity cloudThermostatCredentialEntity =
                    new CloudThermostatCredentialEntity(mThermostatService.getServiceType(), accessToken.getToken(), accessToken.getExpiryDate());
            cloudThermostatCredentialEntity.setThermostatErrorStatus(ThermostatErrorStatusEnum.NORMAL.name());
            cloudThermostatCredentialEntity.insert();
        } else {
            // A failed login only updates an existing credential; none is created when
            // loadByServiceType returns null.
            CloudThermostatCredentialEntity cloudThermostatCredentialEntity = CloudThermostatCredentialEntity.loadByServiceType(mThermostatService.getServiceType());
            if (null != cloudThermostatCredentialEntity) {
                cloudThermostatCredentialEntity.setThermostatErrorStatus(ThermostatErrorStatusEnum.INVALID_LOGIN.name());
                cloudThermostatCredentialEntity.insert();
            }
            throw new Exception("Unable to login to Honeywell.");
        }

        return null;
    }

    public HoneywellSignInCallable(NetThermostatService honeywellService) {
        this.mThermostatService = honeywellService;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        this.mParams = params;
    }
}
