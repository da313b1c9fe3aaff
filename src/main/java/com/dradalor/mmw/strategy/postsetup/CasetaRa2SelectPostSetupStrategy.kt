package com.dradalor.mmw.strategy.postsetup

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.unifiedbackend.io.UserRole

/**
 * Strategy class to handle home view customizations for caseta and ra2 select systems.
 */
class CasetaRa2SelectPostSetupStrategy(private val context: Context) : IPostSetupStrategy {

    /**
     * Returns home name
     */
    override fun getHomeName(): String {
        // Every role other than CUSTOMER sees the client-home title. Only a customer session gets
        // the "my home" header.
        return if (SessionManager.getInstance().session.sessionType != UserRole.CUSTOMER) {
            context.getString(R.string.header_title_client_home)
        } else {
            context.getString(R.string.header_my_home)
        }
    }

    /**
     * Checks if updating contractor info is supported.
     */
    override fun supportsUpdatingContractorInfo(): Boolean {
        // Only a PRO_CONTRACTOR session may update contractor info. Every other role, CUSTOMER
        // included, gets false.
        return SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR
    }
}
