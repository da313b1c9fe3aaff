/*
 * Starts the Rockhopper control view model as a timed task when zone control refresh is enabled,
 * and createInstance returns null otherwise. call() builds the view model through its instance
 * cache with a new ZoneLocalDataSource, then blocks the worker thread until start() returns.
 */
package com.dradalor.mmw.zonecontrol.callables

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.zonecontrol.viewmodel.RockhopperControlUseCaseViewModel
import com.dradalor.mmw.zonesettings.data.database.ZoneLocalDataSource
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.runBlocking

class RockhopperControlLaunchCallable private constructor() : TimedCallable<Unit> {
    override fun getTimeout(): Int = 30000

    @Throws(InterruptedException::class)
    override fun call() {
        // Each call passes a fresh ZoneLocalDataSource to the cache's create().
        val viewModel = RockhopperControlUseCaseViewModel.InstanceCache.create(ZoneLocalDataSource())
        runBlocking {
            viewModel.start()
        }
    }

    override fun setParams(args: List<*>?) {
        // do nothing
    }

    companion object {
        /**
         * The flag default is read on each call, and tests can pass a value directly.
         */
        fun createInstance(zoneRefreshEnabled: Boolean = FeatureEngine.zoneControlRefresh().isEnabled) =
            when (zoneRefreshEnabled) {
                true -> RockhopperControlLaunchCallable()
                false -> null
            }
    }
}
