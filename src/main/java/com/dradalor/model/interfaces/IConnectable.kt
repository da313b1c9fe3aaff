package com.dradalor.model.interfaces

import android.content.Context

/**
 * A system the app can connect to, holding an optional local TLS credential and a list of remote
 * MQTT credentials. Deletion can be deferred: isReadyToDelete marks a system whose deletion must
 * finish once a connection is available again.
 */
interface IConnectable {
    /**
     * Unique id
     */
    val id: String
    /**
     * user defined name
     */
    var name: String
    /**
     *     Processor id from DiscoveryBeacon in `urn:dradalor:a:<processor-type>:<processor-serialNumber>`
     *     format
     */
    var idv2: String?
    /**
     *     Processor Type from DiscoveryBeacon
     */
    var type: String?
    /**
     *     IP address for direct connection (optional)
     */
    var lastKnownIp: String?

    /**
     *     Flipped to true when system has been deleted but lose connection.  Will finish deletion when connection is
     *     available.
     */
    var isReadyToDelete: Boolean

    /**
     *     [Boolean] flag for default flagging.
     */
    val isDefault: Boolean

    /**
     *     Any local credential
     */
    val localCredential: ITLSCredential?

    /**
     *     Any remote credentials
     */
    val remoteCredentials: List<IMQTTCredential>

    /**
     *     Whether an association should be tried.
     */
    fun shouldTryAssociation(): Boolean

    /**
     *     Whether the home owner invite has been sent.
     */
    fun hasHomeOwnerInviteSent(): Boolean

    /**
     * Sets the flag that hasHomeOwnerInviteSent reports. Pairing state comes separately from
     * hasLocalPairing and hasRemotePairing, and isDefault is read-only, so choosing the default
     * system goes through the store.
     */
    fun setHomeOwnerInviteSent(inviteSent: Boolean)

    /**
     * @return true if this system is associated with a house account
     */
    fun hasRemotePairing(): Boolean

    /**
     * @return true if this system is making a local connection with a TLS client cert
     */
    fun hasLocalPairing(): Boolean

    /**
     * @param tryAssociation
     *     [Boolean] whether an association should be tried
     */
    fun setTryAssociation(tryAssociation: Boolean)

    /**
     *     Saves a local credential
     */
    fun saveLocalCredential(localCred: ITLSCredential)

    /**
     *     Saves remote credentials
     */
    fun saveRemoteCredentials(remoteCreds: List<IMQTTCredential>)

    /**
     *     Deletes remote credentials
     */
    fun deleteRemoteCredentials()

    /**
     *     Deletes a local credential
     */
    fun deleteLocalCredential()

    /**
     *     Cleans up all user settings and stored values that is system dependant
     */
    fun deleteButKeepUserCustomizations()

    /**
     *     Overridable lifecycle event for setting up things when system becomes active
     */
    fun onActive()

    /**
     *     Overridable lifecycle event for cleaning up things when system becomes inactive
     */
    fun onInactive()

    /**
     *     Overridable method for deleting everything if system is deleted.
     *
     *     @param appContext Context to clear app data.
     */
    fun delete(appContext: Context)

    /**
     * Check if the system has its Scene Widget or Notification configured.
     */
    fun isSceneWidgetOrNotificationConfigured(context: Context): Boolean
}
