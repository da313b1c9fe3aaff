package com.dradalor.mmw.communication;

import android.content.Context;
import android.net.Network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.communication.client.AuthorizationExceptionDeterminingClient;
import com.dradalor.mmw.communication.client.DiscoveryParamInterceptor;
import com.dradalor.mmw.communication.client.FetchingTLSParamInterceptor;
import com.dradalor.mmw.communication.client.LeapPingConnectivityVerifier;
import com.dradalor.mmw.communication.client.LocalConnectionTrustProvider;
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity;
import com.dradalor.model.interfaces.IBrokerUrl;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.IMQTTCredential;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.FastestPriorityClient;
import com.dradalor.networkclient.clients.MQTTConnectionHelper;
import com.dradalor.networkclient.clients.ParamInterceptorClient;
import com.dradalor.networkclient.clients.VerifyConnectivityClient;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.connectionparams.TLSConnectionParams;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderFactory;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderTypeEnum;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the connection to a system: the LEAP TLS parameters (address, port, client
 * certificate) and the clients a {@link FastestPriorityClient} races.
 */
public final class CommunicationUtils {
    private static final String LOGGER_TAG = CommunicationUtils.class.getSimpleName();

    /**
     * The port of the bridge's LEAP service for local TLS connections.
     */
    public static final int LEAP_TLS_PORT = 8081;

    private static final String CLIENT_KEY_ALIAS = "CLIENT_KEY_ALIAS";
    private static final String ROOT_CERTIFICATE_ALIAS = "ROOT_CERTIFICATE_ALIAS";

    private CommunicationUtils() {
    }

    /**
     * @return params for a LEAP TLS connection to the address with the client certificate and
     * trusted certificates of the key store, bound to the network when one is given
     */
    @NonNull
    public static TLSConnectionParams getLeapTLSParams(String address, KeyStore keyStore, @Nullable Network network) {
        TLSConnectionParams params = new TLSConnectionParams();
        params.setUrl(address);
        params.setPort(LEAP_TLS_PORT);
        params.setKeyStore(keyStore);
        params.setNetwork(network);
        return params;
    }

    /**
     * Adds the clients for the system to the priority client: first the local LEAP clients (to the
     * last known address and to the address found by discovery, raced), then the remote MQTT
     * clients, one per broker address of each remote credential.
     *
     * @param connectionComponent names the part of the app that holds this connection; it is
     *                            appended to the MQTT client id so that two connections of the
     *                            app do not share one at the broker
     */
    public static void configurePriorityClient(@NonNull Context context, @NonNull FastestPriorityClient priorityClient,
                                               @NonNull IConnectable system, @NonNull String connectionComponent) {
        Map<AbstractBaseClient, ConnectionParams> localClients = new HashMap<>();
        if (system.hasLocalPairing() && system.getLocalCredential() instanceof TLSCredentialEntity) {
            ITrustProvider trustProvider = new LocalConnectionTrustProvider(context, (TLSCredentialEntity) system.getLocalCredential());
            String macAddress = system.getId();

            if (!CommonUtils.isNullOrEmpty(system.getLastKnownIp())) {
                ConnectionParams lastKnownAddress = new ConnectionParams();
                lastKnownAddress.setUrl(system.getLastKnownIp());
                localClients.put(makeLocalClient(context, trustProvider, macAddress), lastKnownAddress);
            }

            AbstractBaseClient discoveringClient = new ParamInterceptorClient(makeLocalClient(context, trustProvider, macAddress),
                    new DiscoveryParamInterceptor(DeviceFinderFactory.makeFinder(context, DeviceUtils.getBridgeTypeFilter(
                            DeviceFinderTypeEnum.CASETA, DeviceFinderTypeEnum.RA2SELECT,
                            DeviceFinderTypeEnum.RADIORA3, DeviceFinderTypeEnum.PHOENIX)), macAddress));
            localClients.put(discoveringClient, new ConnectionParams());
        }
        priorityClient.addClients(localClients);

        Map<AbstractBaseClient, ConnectionParams> remoteClients = new HashMap<>();
        for (IMQTTCredential credential : system.getRemoteCredentials()) {
            KeyStore keyStore = getMQTTKeyStore(credential);
            for (IBrokerUrl brokerUrl : credential.getBrokerUrlList()) {
                if (brokerUrl.getPort() == null) {
                    continue;
                }
                remoteClients.put(ConnectionClientFactory.getClient(ClientType.MQTT),
                        MQTTConnectionHelper.getMQTTConnectionParam(
                                credential.getClientIdentifier() + "_" + connectionComponent,
                                credential.getUsername(), credential.getPassword(),
                                credential.getTopicPair().getResponseTopic(), credential.getTopicPair().getRequestTopic(),
                                keyStore, brokerUrl.getUrlScheme(), brokerUrl.getHostName(), brokerUrl.getPort()));
            }
        }
        priorityClient.addClients(remoteClients);
        LutLog.i(LOGGER_TAG, connectionComponent + ": " + localClients.size() + " local and " + remoteClients.size() + " remote client(s) configured");
    }

    /**
     * A LEAP TLS client that builds its TLS params from the address it is given, checks an
     * authorization failure against the system's MAC address and verifies the connection with a
     * ping.
     */
    private static AbstractBaseClient makeLocalClient(Context context, ITrustProvider trustProvider, String macAddress) {
        AbstractBaseClient tlsClient = new ParamInterceptorClient(ConnectionClientFactory.getClient(ClientType.TLS),
                new FetchingTLSParamInterceptor(context, trustProvider, null));
        return new VerifyConnectivityClient(new AuthorizationExceptionDeterminingClient(tlsClient, context, macAddress),
                new LeapPingConnectivityVerifier());
    }

    /**
     * The credential's client key with its certificate chain and, when it has one, its root
     * certificate; null when the key store can't be built.
     */
    @Nullable
    private static KeyStore getMQTTKeyStore(IMQTTCredential credential) {
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(null);
            if (!CommonUtils.isNullOrEmpty(credential.getClientCertPEM())) {
                Certificate[] chain = SecurityUtils.getMultipleCertificatesFromPem(credential.getClientCertPEM());
                keyStore.setKeyEntry(CLIENT_KEY_ALIAS, credential.getPrivateKey(), null, chain);
            }
            if (!CommonUtils.isNullOrEmpty(credential.getRootCertPEM())) {
                keyStore.setCertificateEntry(ROOT_CERTIFICATE_ALIAS, SecurityUtils.getCertificateFromPem(credential.getRootCertPEM()));
            }
            return keyStore;
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Failed to build the MQTT key store", e);
            return null;
        }
    }
}
