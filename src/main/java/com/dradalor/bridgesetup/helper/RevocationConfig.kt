/*
 * Holds two wipe permissions, and both stay off unless set.
 */
package com.dradalor.bridgesetup.helper

data class RevocationConfig(val remoteWipeAllowed: Boolean = false, val localWipeAllowed: Boolean = false)
