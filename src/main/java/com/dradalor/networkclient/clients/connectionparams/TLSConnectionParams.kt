/*
 * Adds an optional Android Network and KeyStore, both null by default, to socket parameters.
 */
package com.dradalor.networkclient.clients.connectionparams

import android.net.Network

import java.security.KeyStore

open class TLSConnectionParams: SocketConnectionParam() {
    var network : Network? = null
    var keyStore: KeyStore? = null
}
