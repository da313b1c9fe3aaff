/*
 * Starts the Hydra system control view model as a timed task, gated by the zone control refresh
 * feature flag. createInstance returns null when the flag is off. Otherwise the callable keeps the
 * context and a device favorite helper. call() builds the view model through the instance cache
 * from DirectorFactory and that helper, then blocks until start(context) completes.
 * HydraAreaLoadingCallable later reads the view model from this same cache.
 */
package com.dradalor.mmw.zonecontrol.callables

import android.content.Context
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.helper.favorite.FavoriteDeviceHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.zonecontrol.viewmodel.HydraSystemControlUseCaseViewModel
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.runBlocking

class HydraControlLaunchCallable private constructor(
    private val context: Context,
    private val favoriteDeviceHelper: FavoriteDeviceHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.DEVICE) as FavoriteDeviceHelper
) : TimedCallable<Unit> {
    override fun getTimeout(): Int = 30000

    @Throws(InterruptedException::class)
    override fun call() {
        // The view model is built through the shared cache instead of a constructor so later get()
        // calls can find it.
        val viewModel = HydraSystemControlUseCaseViewModel.InstanceCache.create(
            HydraSystemControlUseCaseViewModel.DirectorFactory,
            favoriteDeviceHelper
        )
        // Blocking makes the task end only after start has finished, inside the 30000 limit.
        runBlocking {
            viewModel.start(context)
        }
    }

    /**
     * The context and helper arrive through createInstance, so framework parameters are unused.
     */
    override fun setParams(params: List<*>?) {
        //NOT IMPLEMENTING.
    }

    companion object {
        fun createInstance(
            context: Context,
            zoneControlRefreshEnabled: Boolean = FeatureEngine.zoneControlRefresh().isEnabled,
            favoriteDeviceHelper: FavoriteDeviceHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.DEVICE) as FavoriteDeviceHelper
        ) = when (zoneControlRefreshEnabled) {
            true -> HydraControlLaunchCallable(context, favoriteDeviceHelper)
            false -> null
        }
    }
}
