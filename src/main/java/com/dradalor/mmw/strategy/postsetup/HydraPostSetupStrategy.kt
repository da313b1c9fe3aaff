package com.dradalor.mmw.strategy.postsetup

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.unifiedbackend.io.UserRole

/**
 * Strategy class to handle home view customizations for hydra systems.
 */
class HydraPostSetupStrategy(private val context: Context) : IPostSetupStrategy {

    /**
     * Returns home name
     */
    override fun getHomeName(): String {
        val defaultTitle = if (SessionManager.getInstance().session.sessionType != UserRole.CUSTOMER) {
            context.getString(R.string.header_title_client_home)
        } else {
            context.getString(R.string.header_my_home)
        }
        // A loaded project's name takes priority. The role-based title is used only when
        // Project.load() or its name is null.
        return Project.load()?.name ?: defaultTitle
    }

    /**
     * Determines if updating contractor info is supported.
     */
    override fun supportsUpdatingContractorInfo(): Boolean {
        // Hydra systems never offer contractor info updates, whatever the session role.
        return false
    }
}
