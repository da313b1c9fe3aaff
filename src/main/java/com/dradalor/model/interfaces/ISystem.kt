package com.dradalor.model.interfaces

import android.content.Context

/**
 * Represents a unique system (such as a home, etc.)
 */
interface ISystem
{
    /** The local system ID */
    val id: String

    /** The remote system ID */
    var idv2: String?

    /** Returns true if this is the default system */
    val isDefault: Boolean

    /** The system name */
    var name: String

    /** The system type */
    var type: String?

    var lastKnownIp: String?

    /** Returns true if remote pairing resources (e.g. credentials) have been granted to the app. */
    fun hasRemotePairing(): Boolean
    // Counterpart of hasRemotePairing for the local connection, alongside localCredential.
    fun hasLocalPairing(): Boolean
    fun hasHomeOwnerInviteSent(): Boolean
    // Pairs with hasHomeOwnerInviteSent. Callers expect that getter to return the value last
    // passed here.
    fun setHomeOwnerInviteSent(inviteSent: Boolean)

    /** The list of remote credentials for this system. */
    val remoteCredentials: List<IMQTTCredential>

    /** The local credential for this system. */
    val localCredential: ITLSCredential?

    /**
     * Called when the app becomes active
     */
    fun onActive()

    /**
     * Called when the app becomes inactive
     */
    fun onInactive()

    /**
     * Delete and clean up any data associated with this system.
     */
    fun delete(appContext: Context)

    /**
     * Delete the system, but keep user customizations.
     */
    fun deleteButKeepUserCustomizations()

    /**
     * Save the local credential for this system.
     */
    fun saveLocalCredential(localCred: ITLSCredential)

    /**
     * Deletes the local credential for this system.
     */
    fun deleteLocalCredential()

    /**
     * Save the remote credentials for this system.
     */
    fun saveRemoteCredentials(remoteCreds: List<IMQTTCredential>)

    /**
     * Deletes all remote credentials for this system.
     */
    fun deleteRemoteCredentials()

    /**
     * Returns true if this system is marked as ready to be deleted.
     */
    fun isReadyToDelete(): Boolean

    /**
     * Sets whether this system is ready to be deleted
     */
    fun setReadyToDelete(value: Boolean)

    /** Whether voice assistant association should be attempted for this system. */
    fun shouldTryAssociation() : Boolean
    // Pairs with shouldTryAssociation. Passing false stops further association attempts for this
    // system.
    fun setTryAssociation(tryAssociation : Boolean)


    fun isSceneWidgetOrNotificationConfigured(context: Context): Boolean

}
