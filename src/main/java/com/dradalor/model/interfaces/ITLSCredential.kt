package com.dradalor.model.interfaces

import java.security.PrivateKey

/**
 * The interface defines attributes of a TLS credential which will communicate directly to [IConnectable]
 */
interface ITLSCredential {
    /**
     * The host address server cert
     */
    var serverCertPEM: String?

    /**
     * The cert signed with the client private key
     */
    var clientCertPEM: String?

    /**
     * Client private key
     */
    var clientKey: PrivateKey
}
