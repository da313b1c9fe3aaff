/*
 * Bundles a trust provider with an IP address and a MAC address string for a TLS connection. All
 * three are fixed at construction and only read afterward.
 */
package com.dradalor.mmw.communication.model;

import com.dradalor.bridgesetup.interfaces.ITrustProvider;

public class TLSCredentials {

    private final ITrustProvider mTrustProvider;
    private final String mIPAddress;
    private final String mMacAddress;

    /**
     * Stores the arguments as given, without validation.
     */
    public TLSCredentials(final ITrustProvider trustProvider, final String ipAddress, final String macAddress) {
        mTrustProvider = trustProvider;
        mIPAddress = ipAddress;
        mMacAddress = macAddress;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public ITrustProvider getTrustProvider() {
        return mTrustProvider;
    }
}
