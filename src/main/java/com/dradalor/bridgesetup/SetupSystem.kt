/*
 * Represents one system in memory while setup runs, implementing IConnectable without persisting
 * anything. It keeps identifiers, a name and type, the last known IP, a list of MQTT credentials
 * unique by brokerIdentifier, and at most one TLS credential. The default flag changes only
 * through onActive and onInactive, which the store calls when it changes its default. Credentials
 * change through the save and delete methods or directly through the public backing fields, since
 * the overridden getters read those same fields.
 */
package com.dradalor.bridgesetup

import android.content.Context
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.IMQTTCredential
import com.dradalor.model.interfaces.ITLSCredential

/**
 * Class to represent a system during setup
 */
class SetupSystem(
    override val id: String,
    override var idv2: String?,
    override var type: String?,
    override var name: String,
) : IConnectable {
    /**
     * Only onActive and onInactive write this, and a new system starts as not default.
     */
    private var _isDefault: Boolean = false

    /**
     * System credentials to be saved temporarily
     */
    var _remoteCredentials: MutableList<IMQTTCredential> = mutableListOf()
    /**
     * localCredential returns this field directly, so assigning it here has the same effect as
     * calling saveLocalCredential.
     */
    var _localCredential: ITLSCredential? = null
    override var lastKnownIp: String? = null
    override val localCredential
        get() = _localCredential

    /**
     * Credentials needed to connect to the broker
     */
    override val remoteCredentials: List<IMQTTCredential>
        get() = _remoteCredentials

    override var isReadyToDelete: Boolean = false

    /**
     * Given credentials will insert or update the credential, the unique identifier is used to compare the credentials
     */
    override fun saveRemoteCredentials(remoteCreds: List<IMQTTCredential>) {
        // This is an upsert keyed by brokerIdentifier: a stored match is removed and the new
        // credential is appended, so a replaced entry moves to the end. For example, stored
        // [A(b1), B(b2)] with input [C(b1)] gives [B(b2), C(b1)]. Within one input, the later
        // duplicate wins.
        remoteCreds.forEach { ic ->
            _remoteCredentials.find { ic.brokerIdentifier == it.brokerIdentifier }?.let {
                _remoteCredentials.remove(it)
            }
            _remoteCredentials.add(ic)
        }
    }

    /**
     * Delete already stored credentials
     */
    override fun deleteRemoteCredentials() {
        _remoteCredentials.clear()
    }

    /**
     * Modifies the isDefault system property
     */
    override fun onActive() {
        _isDefault = true
    }

    /**
     * Modifies the isDefault system property
     */
    override fun onInactive() {
        _isDefault = false
    }

    override val isDefault: Boolean
        get() = _isDefault

    override fun delete(appContext: Context) {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun saveLocalCredential(localCred: ITLSCredential) {
        _localCredential = localCred
    }

    override fun deleteLocalCredential() {
        _localCredential = null
    }

    /**
     * Delete all saved credentials, keep user customizations
     */
    override fun deleteButKeepUserCustomizations() {
        // Clears both kinds of credential but leaves the ids, name, type, lastKnownIp and default
        // flag as they are.
        _remoteCredentials.clear()
        _localCredential = null
    }

    override fun hasLocalPairing(): Boolean {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun hasRemotePairing(): Boolean {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun hasHomeOwnerInviteSent(): Boolean {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun setHomeOwnerInviteSent(inviteSent: Boolean) {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun shouldTryAssociation(): Boolean {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun setTryAssociation(tryAssociation: Boolean) {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }

    override fun isSceneWidgetOrNotificationConfigured(context: Context): Boolean {
        TODO("Not implemented because it is not needed in setup at the time of writing.")
    }
}
