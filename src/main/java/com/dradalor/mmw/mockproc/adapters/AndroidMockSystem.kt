/*
 * Wraps a MockSystem so it can stand where the app expects an IConnectable. Id (also returned for
 * idv2), name and type come from the wrapped mock, local pairing is reported as present and remote
 * pairing as absent, and the ready-to-delete flag is kept in memory. Every other member and setter
 * throws the shared unsupportedOperationError.
 */
package com.dradalor.mmw.mockproc.adapters

import android.content.Context

import com.dradalor.mockproc.system.MockSystem
import com.dradalor.mockproc.system.MockSystemTypeEnum
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.IMQTTCredential
import com.dradalor.model.interfaces.ITLSCredential

class AndroidMockSystem(_id: String, _name: String, _serialNumber: String, _systemType: MockSystemTypeEnum) : IConnectable
{
    // The wrapped mock holds the LeapServer that AndroidMockClient connects to.
    val mock = MockSystem(_id, _name, _serialNumber, _systemType)
    private var readyToDelete = false
    // One exception instance is built per object and rethrown by every unsupported member, so its
    // stack trace records where this object was created rather than the failing call.
    val unsupportedOperationError = UnsupportedOperationException("Currently not supported by the ${AndroidMockSystem::class.java.name}.  " + "This could mean that the mockproc is being used/configured incorrectly.  Contact @jdoe for support.")
    // Deleting, credential handling, association and lifecycle callbacks all throw, so callers
    // must not reach them while a mock system is in use.
    override fun delete(appContext: Context)
    {
        throw unsupportedOperationError
    }

    override fun deleteButKeepUserCustomizations()
    {
        throw unsupportedOperationError
    }

    override fun deleteLocalCredential()
    {
        throw unsupportedOperationError
    }

    override fun deleteRemoteCredentials()
    {
        throw unsupportedOperationError
    }

    override val id: String get() = mock.id

    // Reads give the same value as id; writes are refused.
    override var idv2: String?
        get() = mock.id
        set(value) { throw unsupportedOperationError }

    override var lastKnownIp: String?
        get()
        {
            throw unsupportedOperationError
        }
        set(value)
        {
            throw unsupportedOperationError
        }

    override val localCredential: ITLSCredential
        get()
        {
            throw unsupportedOperationError
        }

    override var name: String
        get()
        {
            return mock.name
        }
        set(value)
        {
            throw unsupportedOperationError
        }

    override val remoteCredentials: List<IMQTTCredential>
        get()
        {
            throw unsupportedOperationError
        }

    // The enum's toString text is exposed as the type string.
    override var type: String?
        get()
        {
            return mock.systemType.toString()
        }
        set(value)
        {
            throw unsupportedOperationError
        }

    override fun hasHomeOwnerInviteSent(): Boolean
    {
        throw unsupportedOperationError
    }

    // Hard-coded: the mock is always treated as locally paired and never as remotely paired.
    override fun hasLocalPairing(): Boolean
    {
        return true
    }

    override fun hasRemotePairing(): Boolean
    {
        return false
    }

    override val isDefault: Boolean
        get()
        {
            throw unsupportedOperationError
        }

    // Plain in-memory flag, and the only property here that accepts writes.
    override var isReadyToDelete: Boolean
        get()
        {
            return readyToDelete
        }
        set(value)
        {
            readyToDelete = value
        }

    override fun isSceneWidgetOrNotificationConfigured(context: Context): Boolean
    {
        throw unsupportedOperationError
    }

    override fun onActive()
    {
        throw unsupportedOperationError
    }

    override fun onInactive()
    {
        throw unsupportedOperationError
    }

    override fun saveLocalCredential(localCred: ITLSCredential)
    {
        throw unsupportedOperationError
    }

    override fun saveRemoteCredentials(remoteCreds: List<IMQTTCredential>)
    {
        throw unsupportedOperationError
    }

    override fun setHomeOwnerInviteSent(inviteSent: Boolean)
    {
        throw unsupportedOperationError
    }

    override fun setTryAssociation(tryAssociation: Boolean)
    {
        throw unsupportedOperationError
    }

    override fun shouldTryAssociation(): Boolean
    {
        throw unsupportedOperationError
    }
}
