/*
 * Contract deciding whether a possibly null user profile may access an installer system.
 */
package com.dradalor.mmw.strategy.systemaccess

import com.dradalor.roomdb.model.UserProfileAllChannels

interface IInstallerSystemAccessStrategy {

    fun canUserAccessSystem(profile: UserProfileAllChannels?): Boolean
}
