/*
 * Shows a vertical, divider-separated list of integrations that can be added for the default
 * system. onCreate first fetches the session access token, and it logs an error and stops if the
 * token is absent. It then asks IntegrationsMenuRepo for the list using the token and the default
 * system's id, and passes the result to IntegrationsMenuAdapter.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.IntegrationsMenuAdapter
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.IntegrationsMenuRepo

class IntegrationsMenuActivity : BaseConnectedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.integrations_menu_layout)
        val integrationAdapterLayout: RecyclerView = findViewById(R.id.integrations_recycler_view)
        // blockingGet waits on the calling thread, here the main thread, until the token source
        // yields; the cast assumes the result is a ResultContainer of String.
        val accessTokenKO: ResultContainer<String> = SessionManager.getInstance().session.authStore.accessToken.blockingGet() as ResultContainer<String>
        val sessionAccessToken: String = accessTokenKO.get() ?: run {
            LutLog.e(integrationAdapterLayout.LOGGER_TAG, "No Access Token")
            // Returning here leaves the layout shown with no adapter on the recycler view.
            return
        }

        // Throws IllegalArgumentException when there is no default system, so onCreate ends before
        // the list is built.
        val sessionSystem = requireNotNull(AppHelper.getDefaultSystem())

        val integrationsList = IntegrationsMenuRepo(
            accessToken = sessionAccessToken,
            systemID = sessionSystem.id
        ).getIntegrationsToAdd(context = integrationAdapterLayout.context)

        with(integrationAdapterLayout) {
            layoutManager = LinearLayoutManager(integrationAdapterLayout.context)
            adapter = IntegrationsMenuAdapter(integrationAdapterLayout.context, integrationsList)
            addItemDecoration(DividerItemDecoration(integrationAdapterLayout.context, DividerItemDecoration.VERTICAL))
        }
    }
}
