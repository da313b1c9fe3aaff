/*
 * Wraps the expansion of one Hydra area as a timed task. createInstance gives a callable only
 * while the zone control refresh feature is enabled and null otherwise. call() does not build a
 * view model: it reads whatever HydraSystemControlUseCaseViewModel the instance cache holds, the
 * same cache HydraControlLaunchCallable fills with create(). If the cache holds nothing, the
 * expansion is skipped without error.
 */
package com.dradalor.mmw.zonecontrol.callables

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.zonecontrol.viewmodel.HydraSystemControlUseCaseViewModel
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.runBlocking

/**
 * A callable to expand an area. For Hydra system only.
 *
 * @param areaID the area id
 * @param areaName the area name
 */
class HydraAreaLoadingCallable private constructor(
    private val areaID: String,
    private val areaName: String
) : TimedCallable<Unit> {
    /**
     * All three zone control callables report this same 30000 limit to the task framework.
     */
    override fun getTimeout(): Int = 30000

    @Throws(InterruptedException::class)
    override fun call() {
        val viewModel = HydraSystemControlUseCaseViewModel.InstanceCache.get()
        // runBlocking holds the worker thread until expandArea returns, so the timeout covers the
        // whole expansion.
        runBlocking {
            viewModel?.expandArea(areaID, areaName)
        }
    }

    /**
     * The area id and name come only through createInstance, so any framework arguments are
     * ignored.
     */
    override fun setParams(args: MutableList<out Any?>?) {
        // do nothing
    }

    companion object {
        fun createInstance(
            areaID: String,
            areaName: String,
            zoneControlRefreshEnabled: Boolean = FeatureEngine.zoneControlRefresh().isEnabled,
        ) = when (zoneControlRefreshEnabled) {
            true -> HydraAreaLoadingCallable(areaID, areaName)
            false -> null
        }
    }
}
