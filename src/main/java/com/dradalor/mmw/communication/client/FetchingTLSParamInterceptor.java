/*
 * Turns a connection's URL into TLS connection params. The URL is wrapped with the trust provider
 * in a FetchingTrustProviderDecorator, whose key store first fetches the bridge certificate when
 * none is stored. That key store and the network then go to CommunicationUtils.getLeapTLSParams.
 */
package com.dradalor.mmw.communication.client;

import android.content.Context;
import android.net.Network;

import androidx.annotation.NonNull;

import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.mmw.communication.CommunicationUtils;
import com.dradalor.networkclient.clients.ParamInterceptorClient;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.sharedutils.CommonUtils;

public class FetchingTLSParamInterceptor implements ParamInterceptorClient.IParamInterceptor {
    private Context mContext;
    private ITrustProvider mTrustProvider;
    private Network mNetwork;

    public FetchingTLSParamInterceptor(Context context, ITrustProvider trustProvider, Network network) {
        mContext = context;
        mTrustProvider = trustProvider;
        mNetwork = network;
    }

    @NonNull
    @Override
    public ConnectionParams intercept(@NonNull ConnectionParams connectionParams) throws Exception {
        // The URL must already be set before this interceptor runs, because it is also the address
        // the bridge certificate is fetched from.
        if (CommonUtils.isNullOrEmpty(connectionParams.getUrl())) {
            throw new IllegalArgumentException("URL received by FetchingTLSParamInterceptor was null or empty.");
        }

        ITrustProvider trustProviderDecorator = new FetchingTrustProviderDecorator(mContext, mTrustProvider, connectionParams.getUrl());
        return CommunicationUtils.getLeapTLSParams(connectionParams.getUrl(), trustProviderDecorator.getKeyStore(), mNetwork);
    }
}
