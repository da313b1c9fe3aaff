/*
 * Grants access only to a non-null profile reporting a HomeWorks dealer;
 * SystemAccessStrategyFactory also uses this for RadioRA3.
 */
package com.dradalor.mmw.strategy.systemaccess

import com.dradalor.roomdb.model.UserProfileAllChannels

class HomeWorksInstallerSystemAccess : IInstallerSystemAccessStrategy {

    override fun canUserAccessSystem(profile: UserProfileAllChannels?) =
        profile?.isHomeworksDealer() ?: false
}
