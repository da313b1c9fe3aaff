/*
 * Signs out of a network thermostat service by clearing all WebView cookies, logging the service
 * out and deleting the stored credential for that service type. The cookies are cleared even when
 * no service was given. The logout and the credential removal run only for a non-null service.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;
import android.webkit.CookieManager;

import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.model.NetThermostatService;

import java.util.List;

public class NetThermostatSignOutCallable implements TimedCallable<Void> {

    private Context mContext;
    private NetThermostatService mThermostatService;

    public NetThermostatSignOutCallable(Context context, NetThermostatService thermostatService) {
        mContext = context;
        mThermostatService = thermostatService;
    }

    @Override
    public Void call() throws Exception {
        // Clear cookies (Used in webview for user to enter PIN and allow access)
        CookieManager.getInstance().removeAllCookie();
        // Clear caches
        if (mThermostatService != null) {
            mThermostatService.logout();
            // The credential is looked up by service type, so the stored record for that type is
            // removed; when none is stored, nothing is deleted.
            CloudThermostatCredentialEntity cloudThermostatCredential = CloudThermostatCredentialEntity.loadByServiceType(mThermostatService.getServiceType());
            if (cloudThermostatCredential != null) {
                cloudThermostatCredential.delete();
            }
        }
        return null;
    }

    @Override
    public void setParams(List params) {

    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
