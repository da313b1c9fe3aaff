/*
 * Scheme strings used when turning a UrlSchemeEnum into URL text.
 */
package com.dradalor.networkclient.clients.constants

object Constants {
    const val SCHEME_WSS = "wss"
    const val SCHEME_SSL = "ssl"
}
