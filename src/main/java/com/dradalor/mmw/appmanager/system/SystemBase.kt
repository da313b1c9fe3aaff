/*
 * A minimal IConnectable that holds only identity fields and a default flag. onActive and
 * onInactive set and clear that flag. The credential getters read private backing fields that
 * nothing in this class assigns, so localCredential stays null and remoteCredentials stays empty.
 * Every persistence, credential, association, invite and pairing method throws
 * UnsupportedOperationException with the shared message, so callers can use an instance only for
 * in-memory identity and default-state tracking.
 */
package com.dradalor.mmw.appmanager.system

import android.content.Context
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.IMQTTCredential
import com.dradalor.model.interfaces.ITLSCredential

class SystemBase(override val id : String, override var name: String,
                      override var isDefault: Boolean = false): IConnectable {
    private var _localCredential: ITLSCredential? = null
    /**
     * Returned through remoteCredentials as a read-only List view of this same mutable list, not
     * as a copy.
     */
    private val _remoteCredentials = mutableListOf<IMQTTCredential>()
    override var idv2: String? = null
    override var type: String? = null
    override var lastKnownIp: String? = null
    override var isReadyToDelete: Boolean = false
    override val localCredential: ITLSCredential?
        get() = _localCredential

    override val remoteCredentials: List<IMQTTCredential>
        get() =_remoteCredentials

    /**
     * Only the isDefault flag changes here; DradalorSystemStore reads isDefault at construction to
     * choose its single default system.
     */
    override fun onActive() {
        isDefault = true
    }

    override fun onInactive() {
        isDefault = false
    }
    override fun deleteButKeepUserCustomizations() {
        // Callers such as DradalorSystemStore.deleteAll invoke this, so they would get this
        // exception if they held a SystemBase.
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun delete(appContext: Context) {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun saveLocalCredential(localCred: ITLSCredential) {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun saveRemoteCredentials(remoteCreds: List<IMQTTCredential>) {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun deleteLocalCredential() {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun deleteRemoteCredentials() {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun isSceneWidgetOrNotificationConfigured(context: Context): Boolean {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun setTryAssociation(tryAssociation: Boolean) {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }

    override fun shouldTryAssociation(): Boolean {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }

    override fun setHomeOwnerInviteSent(inviteSent: Boolean) {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }

    override fun hasHomeOwnerInviteSent() : Boolean
    {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun hasRemotePairing(): Boolean {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    override fun hasLocalPairing(): Boolean {
        throw UnsupportedOperationException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }
    companion object {
        private const val MESSAGE_METHOD_NOT_IMPLEMENTED = "This method is not implemented"
    }
}
