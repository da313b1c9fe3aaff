/*
 * Chooses the sync activity helper for a project, from whether a launch task flow is given and
 * whether the project is Hydra. With a flow, a KMMSyncActivityHelper gets its sync states by
 * adapting that flow through product-specific state rules. Hydra gets no post-sync task, while
 * every other product gets a RockhopperPostSyncTask. Without a flow, a product-specific helper
 * with no arguments is returned.
 */
package com.dradalor.mmw.communication.syncFramework.helper

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.communication.connection.KMMFeatureContext
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.peripheral.datasource.FavoritesLocalDataSource
import com.dradalor.mmw.peripheral.launch.usecase.HydraSyncStateRules
import com.dradalor.mmw.peripheral.launch.usecase.LaunchSyncTask
import com.dradalor.mmw.peripheral.launch.usecase.RockhopperPostSyncTask
import com.dradalor.mmw.peripheral.launch.usecase.RockhopperSyncStateRules
import com.dradalor.mmw.peripheral.launch.usecase.adaptSyncTasksToSyncStates
import com.dradalor.unifiedbackend.SystemModel
import com.dradalor.unifiedbackend.feature.LeapVersion

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

@StabilityInferred(parameters = 1)
class SyncActivityHelperFactory {
    /**
     * Java callers also get an overload without coroutineScope, which then takes the default of
     * null.
     */
    @JvmOverloads
    fun getSyncActivityHelper(
        project: Project?,
        launchSyncTaskFlow: Flow<LaunchSyncTask>?,
        systemModel: SystemModel,
        context: Context,
        coroutineScope: CoroutineScope? = null,
    ): ISyncActivityHelper =
        if (launchSyncTaskFlow != null) {
            // Hydra rules use LeapVersion(0,0) when KMMFeatureContext returns no leap version.
            if (ProductHelper.isHydra(project)) {
                // When coroutineScope is null, each helper built here gets its own new
                // IO-dispatcher scope, and nothing in this factory cancels it.
                KMMSyncActivityHelper(
                    syncStates = adaptSyncTasksToSyncStates(launchSyncTaskFlow,
                        HydraSyncStateRules(
                            areaLocalDataSource = systemModel.areaLocalDataSource,
                            favoritesLocalDataSource = FavoritesLocalDataSource,
                            leapVersion = KMMFeatureContext.leapVersion() ?: LeapVersion(0,0),
                        )
                    ),
                    postSyncTask = null,
                    scope = coroutineScope ?: CoroutineScope(Dispatchers.IO),
                    systemModel = systemModel,
                )
            } else {
                // Every non-Hydra project with a flow takes this branch, so only Hydra skips the
                // post-sync task.
                KMMSyncActivityHelper(
                    syncStates = adaptSyncTasksToSyncStates(launchSyncTaskFlow,
                        RockhopperSyncStateRules {
                            // The lambda runs only when the rules invoke it, and the !! throws a
                            // NullPointerException if the button query returns null.
                            Button.loadAll3BRLButtonsWithButtonNumberZero()!!
                        }
                    ),
                    postSyncTask = RockhopperPostSyncTask(context),
                    scope = coroutineScope ?: CoroutineScope(Dispatchers.IO),
                    systemModel = systemModel,
                )
            }
        } else {
            // Without a task flow, fall back to the product-specific helpers
            if (ProductHelper.isHydra(project)) {
                HydraSyncActivityHelper()
            } else {
                CasetaRa2SelectSyncActivityHelper()
            }
        }
}
