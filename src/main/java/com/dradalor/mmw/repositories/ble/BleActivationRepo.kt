/*
 * Wraps three fetchers behind one repository that downloads BLE activation data and decides
 * whether the activation popup should show. The download methods hand their dispatcher, which
 * defaults to Dispatchers.IO, straight to the area-hierarchy or leaf-area fetcher. The check
 * combines a static permission test with the popup fetcher's result and returns an Either: the
 * Boolean on the left, a caught exception on the right. The blocking variant runs the same async
 * check inside runBlocking and waits for its answer.
 */
package com.dradalor.mmw.repositories.ble

import android.content.Context

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleActivationHelper
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import com.dradalor.unifiedbackend.utility.CountryEnum

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class BleActivationRepo(
    private val areaHierarchyFetcher: BleAreaHierarchyDataFetcher,
    private val activationPopupFetcher: BleActivationPopupFetcher,
    private val activationLeafAreaFetcher: BleActivationLeafAreaFetcher,
) {

    /**
     * Downloads the data needed for native BLE activation across the area hierarchy.
     */
    suspend fun downloadDataForAreaHierarchy(
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        this.areaHierarchyFetcher.fetch(coroutineDispatcher)
    }

    /**
     * Downloads the data needed for native BLE activation in the specified [leafArea].
     */
    suspend fun downloadDataForLeafArea(
        leafArea: Area,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) = this.activationLeafAreaFetcher.fetch(
        area = leafArea,
        coroutineDispatcher = coroutineDispatcher
    )

    /**
     * Utility to check if the application is able to activate bluetooth devices.
     */
    internal fun hasPermissionToActivate(): Boolean {
        return BleActivationHelper.canActivateCCXDevices()
    }

    /**
     * Starts the check in the given scope and returns at once; the caller gets the answer by
     * awaiting the Deferred.
     */
    fun hasPermissionsAndDevicesToActivateAsync(
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
        country: CountryEnum?
    ): Deferred<Either<Boolean, Exception>> {
        return coroutineScope.async(coroutineDispatcher) {
            try {
                val hasPermissions = hasPermissionToActivate()
                // The && short-circuits, so the popup fetcher runs only when permission is
                // granted; without permission no device fetch happens and the result is false.
                val hasDevicesToActivate = hasPermissions && hasUnaddressedDevices()
                // True only when both checks pass, for example permission true and devices true
                // gives true, while permission false gives false.
                val shouldShowBleActivationPopup = hasPermissions && hasDevicesToActivate
                LutLog.d(
                    LOGGER_TAG,
                    "CCX Activation popup shown=${shouldShowBleActivationPopup} " +
                            "because hasPermissions=${hasPermissions}" +
                            ", hasDevicesToActivate=$hasDevicesToActivate"
                )
                return@async shouldShowBleActivationPopup.left()
            } catch (exception: Exception) {
                LutLog.d(
                    LOGGER_TAG,
                    "exception checking hasPermissionsAndDevicesToActivateAsync passed to caller to handle",
                    exception
                )
                // Failures are returned rather than thrown, so callers must check the right side
                // of the Either instead of relying on try/catch.
                return@async exception.right()
            }


        }
    }

    /**
     * Blocks the calling thread until the async check finishes and takes the country from the
     * given context.
     */
    fun hasPermissionsAndDevicesToActivateBlocking(
        context: Context,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Either<Boolean, Exception> = runBlocking(coroutineDispatcher) {
        // Passing this makes the async a child of the runBlocking scope, so await finishes before
        // runBlocking returns.
        return@runBlocking hasPermissionsAndDevicesToActivateAsync(
            coroutineDispatcher = coroutineDispatcher,
            coroutineScope = this,
            country = CountryUtils.getCountry(context)
        ).await()
    }

    /**
     * Detect whether unaddressed devices are present
     *
     * @return true if unaddressed devices are present
     */
    internal suspend fun hasUnaddressedDevices(
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) = this.activationPopupFetcher.fetch(coroutineDispatcher)
}
