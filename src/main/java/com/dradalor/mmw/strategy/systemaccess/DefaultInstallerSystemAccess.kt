/*
 * Grants installer system access for any profile, including null.
 */
package com.dradalor.mmw.strategy.systemaccess

import com.dradalor.roomdb.model.UserProfileAllChannels

class DefaultInstallerSystemAccess : IInstallerSystemAccessStrategy {

    override fun canUserAccessSystem(profile: UserProfileAllChannels?) = true
}
