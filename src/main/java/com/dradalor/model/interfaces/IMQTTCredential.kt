package com.dradalor.model.interfaces

import com.dradalor.model.enums.MQTTBrokerTypeEnum

import java.security.PrivateKey

/**
 * An interface modelling an MQTT broker credential which consist of broker manufacturer, urls, mqtt username and password
 * as well as host issued and signed client cert and key
 */
interface IMQTTCredential {
    /**
     * Brand of the broker
     */
    var brokerType: MQTTBrokerTypeEnum

    /**
     * Name/identifier of the broker
     */
    var brokerIdentifier: String

    /**
     * Username for the TLS connection authentication
     */
    var username: String

    /**
     * Password for the TLS connection authentication
     */
    var password: String

    /**
     * The MQTT client id apps own
     */
    var clientIdentifier: String

    /**
     * The version ID of the credential
     */
    var eTag: String

    /**
     * An ordered list of urls to connect to the broker.  The first one in the list who's priority >= 0 is for TLS connection
     * if exists, otherwise use the last one in the priority list with negative values as the standard priority where
     * the higher the more priority
     */
    var brokerUrlList: List<IBrokerUrl>

    /**
     * Root cert used for remote connection.  Can be null if the house uses self-signed cert signed by an Intermediate
     * cert downloaded from the MQTT remote endpoint directly
     */
    var rootCertPEM: String?

    /**
     * The credential client PEM cert signed with host's private key
     */
    var clientCertPEM: String?

    /**
     * The client private key
     */
    var privateKey: PrivateKey

    /**
     * The topic pair
     */
    var topicPair: ITopicPair

    /**
     * Optional ordering value for this credential. It may be null, so any code that sorts or
     * compares credentials must handle a missing value.
     */
    var priority: Int?
}
