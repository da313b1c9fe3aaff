/*
 * Carries the TCPClient line protocol over TLS. The keystore is used both as the trust store for
 * the server certificate and for the client-certificate socket factory. The SSL socket is
 * connected with a timeout, limited to TLSv1.2 and handed to TCPClient's stream setup. Key and
 * algorithm errors become IOException, and handshake failures become ConnectionException
 * Unauthorized.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.clients.authentication.ClientCertificateAuthenticationHelper;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.connectionparams.TLSConnectionParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class TLSClient extends TCPClient {
    @NonNull
    @Override
    public ClientType getType() {
        return ClientType.TLS;
    }

    @Override
    public void initConnection(@NonNull ConnectionParams pParams) throws Exception {
        // Rejects other parameter types and a missing keystore before any network work.
        if (pParams instanceof TLSConnectionParams != true || ((TLSConnectionParams) pParams).getKeyStore() == null) {
            throw new IllegalArgumentException("Params are either incomplete or not TLSConnectionParams.");
        }

        TLSConnectionParams tlsConnectionParam = (TLSConnectionParams) pParams;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The same keystore serves as the trust anchors that verify the server.
            trustManagerFactory.init(tlsConnectionParam.getKeyStore());

            SSLSocket socket = (SSLSocket) ClientCertificateAuthenticationHelper.getSocketFactory(tlsConnectionParam.getKeyStore(), trustManagerFactory).createSocket();

            try {
                InetAddress serverAddr = InetAddress.getByName(tlsConnectionParam.getUrl());

                // When a network is given, the socket is bound to it before connecting, so traffic
                // goes over that network.
                if (tlsConnectionParam.getNetwork() != null)
                    tlsConnectionParam.getNetwork().bindSocket(socket);

                socket.connect(new InetSocketAddress(serverAddr, tlsConnectionParam.getPort()), tlsConnectionParam.getTimeout());
                // Limits the enabled protocols to TLSv1.2.
                socket.setEnabledProtocols(new String[]{"TLSv1.2"});

                super.initConnection(socket);
            } catch (Exception e) {
                // Closes the socket on any failure during connect or setup, then rethrows the same
                // exception.
                socket.close();
                throw e;
            }
        } catch (NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException | KeyManagementException e) {
            // Key-material and algorithm failures become IOException with the cause kept.
            throw new IOException(e.getMessage(), e);
        }catch(SSLHandshakeException e){
            throw new ConnectionException(ConnectionErrorEnum.Unauthorized, e);
        }

    }
}
