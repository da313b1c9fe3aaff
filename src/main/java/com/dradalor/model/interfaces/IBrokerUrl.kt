package com.dradalor.model.interfaces

import com.dradalor.model.enums.UrlSchemeEnum

/**
 * An interface modelling MQTT broker url
 */
interface IBrokerUrl {
    /**
     * Url port
     */
    var port: Int?

    /**
     * [UrlSchemeEnum] of the url
     */
    var urlScheme: UrlSchemeEnum

    /**
     * Hostname (can be IP address, www address etc)
     */
    var hostName: String

    /**
     * The application layer protocol
     */
    var applicationLayerProtocol: String
}
