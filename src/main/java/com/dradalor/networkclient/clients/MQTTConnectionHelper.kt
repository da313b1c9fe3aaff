/*
 * Builds MQTTConnectionParams from the client id, credentials, request and response topics,
 * optional key store and URL scheme. The constructor takes everything except host and port. Those
 * two are applied afterwards through setPort and setUrl inside apply, so the returned object
 * already carries both.
 */
package com.dradalor.networkclient.clients

import com.dradalor.model.enums.UrlSchemeEnum
import com.dradalor.networkclient.clients.connectionparams.MQTTConnectionParams

import java.security.KeyStore

import kotlin.jvm.JvmStatic

class MQTTConnectionHelper private constructor() {
    companion object {
        @JvmStatic
        fun getMQTTConnectionParam(
                clientId: String, username: String?, password: String?, responseTopic: String,
                requestTopic: String, socketSecurityStore: KeyStore?, schema: UrlSchemeEnum,
                hostName: String, port: Int,
        ): MQTTConnectionParams {
            return MQTTConnectionParams(
                    clientId,
                    username,
                    password,
                    responseTopic,
                    requestTopic,
                    socketSecurityStore,
                    schema
            ).apply {
                setPort(port)
                setUrl(hostName)
            }
        }
    }
}
