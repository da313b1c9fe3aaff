/*
 * Logs into the cloud thermostat service of the type given at construction, using the first
 * parameter as an AccessToken or a string credential. On success it stores a new credential entity
 * holding the service's token and expiry date with NORMAL status. If the login does not take, it
 * marks any existing entity INVALID_LOGIN and throws LoginException. A service type with no
 * service also throws LoginException.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.mmw.common.enums.ThermostatErrorStatusEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.util.List;

import javax.security.auth.login.LoginException;

import org.greenrobot.eventbus.EventBus;

public class EcobeeSignInCallable implements TimedCallable<Void> {
    private final NetThermostatManager.NetThermostatServiceType mServiceType;
    /**
     * Holds the first parameter of any type; only AccessToken and String values lead to a login
     * call.
     */
    private Object mParam = null;

    public EcobeeSignInCallable(final NetThermostatManager.NetThermostatServiceType serviceType) {
        mServiceType = serviceType;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List param) {
        // Only the first element is kept; an empty list leaves the parameter null, which call
        // rejects.
        if (!CommonUtils.isNullOrEmpty(param)) {
            mParam = param.get(0);
        }
    }

    @Override
    public Void call() throws Exception {
        if (mParam == null) {
            throw new IllegalArgumentException("No argument provided");
        }

        boolean isLoggedIn = false;
        NetThermostatService service = null;
        try {
            service = NetThermostatManager.getInstance().getServiceByType(mServiceType);
            if (service != null) {
                // A parameter of any other type skips the login, so the result then depends only
                // on whether the service was already logged in.
                if (mParam instanceof AccessToken) {
                    service.login((AccessToken) mParam);
                } else if (mParam instanceof String) {
                    service.login((String) mParam);
                }
                // Success is judged by the service's logged-in state after the attempt, not by
                // anything the login call returns.
                isLoggedIn = service.isLoggedIn();
                if (isLoggedIn) {
                    AccessToken token = service.getAccessToken();
                    // The entity is built from the service's own type and its current token and
                    // expiry date.
                    CloudThermostatCredentialEntity credentialEntity = new CloudThermostatCredentialEntity(service.getServiceType(), token.getToken(), token.getExpiryDate());
                    credentialEntity.setThermostatErrorStatus(ThermostatErrorStatusEnum.NORMAL.name());
                    credentialEntity.insert();

                } else {
                    // Only an already stored entity is marked INVALID_LOGIN; when there is none,
                    // nothing is written before the exception.
                    CloudThermostatCredentialEntity credentialEntity = CloudThermostatCredentialEntity.loadByServiceType(service.getServiceType());
                    if (credentialEntity != null) {
                        credentialEntity.setThermostatErrorStatus(ThermostatErrorStatusEnum.INVALID_LOGIN.name());
                        credentialEntity.insert();
                    }
                    throw new LoginException("Unable to login to " + mServiceType.name());
                }
            } else {
                throw new LoginException("Unable to login to " + mServiceType.name());
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        return null;
    }
}
