/*
 * Builds the two device-related system-state tips that this tracker supplies to the
 * feature-recommendation framework. One tip asks to activate devices that are not yet activated,
 * and the other asks to add devices when the system has none. Each tip decides whether to show
 * through a precondition lambda that checks ProblemTracker and then makes a blocking repository
 * query. Both tips open the same claiming screen and share one tip uID.
 */
package com.dradalor.mmw.notification

import android.content.Context
import android.content.Intent
import android.util.Log

import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.tips.SystemStateTip
import com.dradalor.mmw.activity.BleClaimingActivity
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.daugo.DaugoActivity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleActivationHelper
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.repositories.ble.BleActivationLeafAreaFetcher
import com.dradalor.mmw.repositories.ble.BleActivationPopupFetcher
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.mmw.repositories.ble.BleAreaHierarchyDataFetcher
import com.dradalor.sharedutils.helper.Either
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.linknode.data.repo.SystemDevicesInfoProvider
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Every dependency has a default built from the context or the SharedIOManager singleton, so
 * callers can replace any of them. The dispatcher is handed only to the blocking BLE check.
 */
class DevicesTipTracker(
    private val context: Context,
    private val bleRepo: BleActivationRepo = BleActivationRepo(
        BleAreaHierarchyDataFetcher(context),
        BleActivationPopupFetcher(context),
        BleActivationLeafAreaFetcher(context)
    ),
    private val devicesInfoProvider: SystemDevicesInfoProvider = SharedIOManager.getInstance().system.systemDevicesInfoProvider(),
    private val projectRepo: IProjectRepo = SharedIOManager.getInstance().system.projectRepo(),
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseTipTracker() {
    /**
     * Each call creates new tip instances. The target activity is picked from the feature flag
     * when the tips are built, not when they are clicked.
     */
    override fun getTips(): List<ITip<Boolean>> {
        val unactivatedDevicesTip = SystemStateTip(
            tipTracker = this,
            uID = DEVICES_TIP_UID,
            title = L10n.alertTitleUnactivatedDevices(),
            text = L10n.alertMessageUnactivatedDevices(),
            hint = L10n.btnTitleYes(),
            clickDestination = Intent(
                context,
                if (FeatureEngine.daugoAreasRemodel().isEnabled) DaugoActivity::class.java else BleClaimingActivity::class.java
            ).apply {
                // The extra is set on both tips' intents.
                putExtra("proc_connection", true)
            },
            getPreconditions = abort@{
                // A pending problem hides the tip before any device query runs.
                if (ProblemTracker.getInstance().problem != null) {
                    Log.e(LOGGER_TAG, "Abort checking system state tip for problem")
                    return@abort false
                }

                // Left carries the boolean answer and Right carries an error, so a failed check
                // hides the tip instead of throwing.
                val result = bleRepo.hasPermissionsAndDevicesToActivateBlocking(context, coroutineDispatcher)
                when(result) {
                    is Either.Left -> result.a
                    is Either.Right -> {
                        Log.e(LOGGER_TAG, "Error is precondition check: ${result.b.message}")
                        false
                    }
                }
            }
        ) { it }
        val noDevicesTip = SystemStateTip(
            tipTracker = this,
            uID = DEVICES_TIP_UID,
            title = L10n.headerDeviceCategory(),
            text = L10n.alertMessageNoDevices(),
            hint = L10n.btnTitleYes(),
            clickDestination = Intent(
                context,
                if (FeatureEngine.daugoAreasRemodel().isEnabled) DaugoActivity::class.java else BleClaimingActivity::class.java
            ).apply {
                putExtra("proc_connection", true)
                // Compared with the first tip, this one also asks the destination to open the area
                // hierarchy screen.
                putExtra("open_area_hierarchy_screen", true)
            },
            getPreconditions = shouldShowAction@{
                // The tip needs the feature flag to be on and CCX activation to be possible.
                if (!FeatureEngine.daugoAddDeviceHydra().isEnabled || !BleActivationHelper.canActivateCCXDevices()) {
                    return@shouldShowAction false
                }

                if (ProblemTracker.getInstance().problem != null) {
                    Log.e(LOGGER_TAG, "Abort checking system state tip for problem")
                    return@shouldShowAction false
                }

                // runBlocking holds the calling thread until the suspend calls finish. For
                // example, a count of 2 gives false, while a count of 0 or 1 defers to
                // systemHasNoDevices.
                runBlocking {
                    if (projectRepo.getAvailableProcessorsCount() > 1) {
                        false
                    } else {
                        devicesInfoProvider.systemHasNoDevices()
                    }
                }
            }
        ) { it }

        // The unactivated-devices tip is always listed first.
        return mutableListOf(unactivatedDevicesTip, noDevicesTip)
    }

    companion object {
        /**
         * UUID is the class's simple name and is returned by getUid.
         */
        @JvmStatic
        val UUID = DevicesTipTracker::class.java.simpleName

        @JvmStatic
        val DEVICES_TIP_UID = "com.dradalor.mmw.devices_tip"
    }

    override fun getUid(): String = UUID
}
