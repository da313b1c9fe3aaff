/*
 * Reads the current network interface settings from the device and records an analytics profile
 * attribute saying whether the reported primary DNS equals WORKAROUND_DNS_FOR_ANALYTICS. When no
 * interface was given, the stored one is loaded, and its href is used for a blocking read request.
 * The first element of the reply must be a NetworkInterface, and that element is returned.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class NetworkInterfaceReadCallable implements TimedCallable<NetworkInterface> {
    private NetworkInterface mNetworkInterface;
    private Context mContext;

    private static final String WORKAROUND_DNS_FOR_ANALYTICS = "203.0.113.10";

    public NetworkInterfaceReadCallable(Context context) {
        mNetworkInterface = null;
        mContext = context;
    }

    public NetworkInterfaceReadCallable(Context context, NetworkInterface networkInterface) {
        mContext = context;
        mNetworkInterface = networkInterface;
    }

    @Override
    public NetworkInterface call() throws Exception {
        NetworkInterface result;

        if (mNetworkInterface == null) {
            // The loaded interface is kept in the field, so later call() runs on the same instance
            // reuse it instead of loading again.
            mNetworkInterface = NetworkInterface.load();
        }

        LeapRequestResponseModel leapRequestResponseModel = BaseRequestCreator.getBaseReadRequest(mNetworkInterface.getHref());
        List baseLeapResponseList = CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);

        // An empty reply, or one whose first element is another type, fails with
        // InvalidObjectException, and no analytics attribute is written.
        if (CommonUtils.isNullOrEmpty(baseLeapResponseList) || !(baseLeapResponseList.get(0) instanceof NetworkInterface)) {
            throw new InvalidObjectException("Invalid response received");
        }

        result = (NetworkInterface)baseLeapResponseList.get(0);

        // Record in analytics whether the primary DNS is the workaround DNS server
        boolean hasWorkaround = WORKAROUND_DNS_FOR_ANALYTICS.equals(result.getDns1());
        // Only the DNS value from the device's reply counts, not the interface passed in; the
        // value written is the true or false string resource.
        DradalorAnalytics.setProfileAttribute(mContext.getString(R.string.analytics_profile_has_workaround_dns), hasWorkaround ? mContext.getString(R.string.analytics_attr_value_true) : mContext.getString(R.string.analytics_attr_value_false));

        return result;
    }

    @Override
    public void setParams(List list) {
    }

    @Override
    public int getTimeout() {
        return 10000;
    }
}
