/*
 * Builds a single system-state tip that asks the user to activate devices and opens the BLE
 * claiming screen when tapped. The tip's precondition first checks the global problem tracker,
 * then asks the BLE activation repo whether permissions and devices allow activation, running that
 * check on the injected dispatcher (IO by default). A Left result supplies the boolean directly,
 * while a Right result is logged as an error and treated as false. The evaluation passes the
 * precondition result through unchanged, so the tip shows exactly when the precondition returns
 * true.
 */
package com.dradalor.mmw.notification

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.tips.SystemStateTip
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BleClaimingActivity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.repositories.ble.BleActivationLeafAreaFetcher
import com.dradalor.mmw.repositories.ble.BleActivationPopupFetcher
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.mmw.repositories.ble.BleAreaHierarchyDataFetcher
import com.dradalor.sharedutils.helper.Either

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@StabilityInferred(parameters = 0)
class CCXActivationTipTracker(
    private val context: Context,
    private val bleRepo: BleActivationRepo = BleActivationRepo(
        BleAreaHierarchyDataFetcher(context),
        BleActivationPopupFetcher(context),
        BleActivationLeafAreaFetcher(context)
    ),
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseTipTracker() {
    /**
     * The tip UID identifies the tip itself, while UUID (the class's simple name) is what getUid
     * reports for the tracker.
     */
    companion object {
        @JvmStatic
        val ACTIVATE_CCX_DEVICES_TIP_UID = "com.dradalor.mmw.activate_ccx_devices_tip"

        @JvmStatic
        val UUID = CCXActivationTipTracker::class.java.simpleName
    }

    /**
     * A new list and tip are built on every call, so the localized strings and the intent reflect
     * the context at that moment.
     */
    override fun getTips(): MutableList<ITip<Boolean>> {
        return mutableListOf(
            SystemStateTip(
                uID = ACTIVATE_CCX_DEVICES_TIP_UID,
                text = context.getString(R.string.alert_message_unactivated_devices),
                hint = context.getString(R.string.btn_title_yes),
                clickDestination = Intent(context, BleClaimingActivity::class.java).also {
                    // BleClaimingActivity receives this flag so it knows it was launched from the
                    // tip.
                    it.putExtra(
                        "proc_connection",
                        true
                    )
                },
                tipTracker = this,
                getPreconditions = {
                    when {
                        // Any pending problem in the shared tracker suppresses the tip before the
                        // repo is queried, so no BLE check runs in that state.
                        ProblemTracker.getInstance().problem != null -> {
                            Log.e(
                                LOGGER_TAG,
                                "Abort checking system state tip for problem"
                            )
                            false
                        }

                        else ->
                            when (val response =
                                bleRepo.hasPermissionsAndDevicesToActivateBlocking(
                                    context = context,
                                    coroutineDispatcher = coroutineDispatcher
                                )) {
                                is Either.Left -> response.a
                                is Either.Right -> {
                                    // Failures are not rethrown; the tip is simply hidden.
                                    Log.e(LOGGER_TAG, "Error is precondition check: ${response.b.message}")
                                    false
                                }
                            }
                    }
                },
                evaluation = { it }
            ))
    }

    /**
     * Returns the tracker's UUID rather than the tip UID.
     */
    override fun getUid() = UUID
}
