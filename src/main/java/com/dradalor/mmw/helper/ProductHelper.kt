/*
 * Maps a connected system, a stored project's product-type string or a device-class string to one
 * ProductType, and builds yes/no product checks on the project mapping. Caseta and CasetaPro are
 * not told apart by the input. Both the project path and the system path ask isSmartBridgePro,
 * which is true only when a telnet Server record loads without throwing. Each is* check re-runs
 * getProductType(project). So every call repeats that Server lookup for Smart Bridge projects and
 * repeats the warning for unknown types.
 */
package com.dradalor.mmw.helper

import android.content.Context

import androidx.annotation.StringRes

import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Server
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.sharedutils.DeviceClassValidator

import kotlin.jvm.JvmStatic

object ProductHelper {

    /**
     * Each product carries its display-name resource. CasetaPro shares lbl_caseta with Caseta, and
     * MyRoom shares lbl_homeworks with HomeWorks, so getSystemName gives the same name for each
     * pair.
     */
    sealed class ProductType(@StringRes val productNameRes: Int) {
        object Caseta : ProductType(R.string.lbl_caseta)
        object CasetaPro : ProductType(R.string.lbl_caseta)
        object Ra2Select : ProductType(R.string.lbl_ra2select)
        object RadioRA3 : ProductType(R.string.lbl_radiora3)
        object HomeWorks : ProductType(R.string.lbl_homeworks)
        object MyRoom : ProductType(R.string.lbl_homeworks)
        object Athena : ProductType(R.string.lbl_athena)
    }

    /**
     * These strings must match Project.productType exactly in getProductType(project). Any other
     * value, including null, yields null.
     */
    const val DRADALOR_HWQS_PROJECT = "Dradalor HWQS Project"
    const val DRADALOR_RADIORA_3_PROJECT = "Dradalor RadioRA 3 Project"
    const val DRADALOR_RA2_SELECT_PROJECT = "Dradalor RA2 Select Project"
    const val DRADALOR_SMART_BRIDGE_PROJECT = "Dradalor Smart Bridge Project"
    const val DRADALOR_ATHENA_PROJECT = "Dradalor Athena Project"
    const val DRADALOR_QUANTUM_PROJECT = "Dradalor Quantum Project"
    const val DRADALOR_MY_ROOM_PROJECT = "Dradalor myRoom Project"

    /**
     * Tests the system type against each family in a fixed order and returns the first match, so a
     * type that several validators accept resolves to the earliest branch. Returns null when none
     * accepts it.
     */
    fun getProductType(system: IConnectable): ProductType? {
        return if (DeviceTypeValidator.isCasetaDevice(system.type)) {
            if (isSmartBridgePro()) {
                ProductType.CasetaPro
            } else {
                ProductType.Caseta
            }
        } else if (DeviceTypeValidator.isRA2SelectDevice(system.type)) {
            ProductType.Ra2Select
        } else if (DeviceTypeValidator.isRadioRA3Device(system.type)) {
            ProductType.RadioRA3
        } else if (DeviceTypeValidator.isHomeWorksDevice(system.type)) {
            ProductType.HomeWorks
        } else if (DeviceTypeValidator.isAthenaDevice(system.type)) {
            ProductType.Athena
        } else if (DeviceTypeValidator.isMyRoomDevice(system.type)) {
            ProductType.MyRoom
        } else {
            null
        }
    }

    /**
     * A null project or null productType falls to the else branch, which logs "unknown project
     * type: null" and returns null. Quantum projects also map to Athena.
     */
    fun getProductType(project: Project?) = when (project?.productType) {
        DRADALOR_HWQS_PROJECT -> ProductType.HomeWorks
        DRADALOR_RADIORA_3_PROJECT -> ProductType.RadioRA3
        DRADALOR_RA2_SELECT_PROJECT -> ProductType.Ra2Select
        DRADALOR_ATHENA_PROJECT, DRADALOR_QUANTUM_PROJECT -> ProductType.Athena
        DRADALOR_SMART_BRIDGE_PROJECT -> {
            if (isSmartBridgePro()) {
                ProductType.CasetaPro
            } else {
                ProductType.Caseta
            }
        }
        DRADALOR_MY_ROOM_PROJECT -> ProductType.MyRoom
        else -> {
            LutLog.w(LOGGER_TAG, "unknown project type: ${project?.productType ?: "null"}")
            null
        }
    }

    /**
     * Loads the current project itself. For an unrecognised type, this logs both the warning from
     * getProductType and this error, then returns null.
     */
    @JvmStatic
    fun getSystemName(context: Context): String? {
        val project = Project.load()
        getProductType(project)?.let { return context.getString(it.productNameRes) }
        LutLog.e(LOGGER_TAG, "Project with invalid product type")
        return null
    }

    @JvmStatic
    fun isAthena(project: Project?) = ProductHelper.getProductType(project) == ProductType.Athena

    @JvmStatic
    fun isCaseta(project: Project?): Boolean {
        val productType = ProductHelper.getProductType(project)
        return productType == ProductType.Caseta || productType == ProductType.CasetaPro
    }

    @JvmStatic
    fun isCasetaPro(project: Project?) = ProductHelper.getProductType(project) == ProductType.CasetaPro

    /**
     * Only Athena counts as commercial, so this answers the same as isAthena.
     */
    @JvmStatic
    fun isCommercialSystem(project: Project?) = ProductHelper.getProductType(project) == ProductType.Athena

    @JvmStatic
    fun isHomeWorks(project: Project?) = ProductHelper.getProductType(project) == ProductType.HomeWorks

    /**
     * True for HomeWorks, Athena, RadioRA3 and MyRoom; the Caseta variants and Ra2Select are
     * excluded.
     */
    @JvmStatic
    fun isHydra(project: Project?): Boolean {
        val productType = ProductHelper.getProductType(project)
        return productType == ProductType.HomeWorks ||
                productType == ProductType.Athena ||
                productType == ProductType.RadioRA3 ||
                productType == ProductType.MyRoom
    }

    @JvmStatic
    fun isRA2Select(project: Project?) = ProductHelper.getProductType(project) == ProductType.Ra2Select

    @JvmStatic
    fun isRadioRA3(project: Project?) = ProductHelper.getProductType(project) == ProductType.RadioRA3

    /**
     * Athena and MyRoom are not listed. MyRoom therefore counts as neither residential nor
     * commercial.
     */
    @JvmStatic
    fun isResidentialSystem(project: Project?): Boolean {
        val productType = ProductHelper.getProductType(project)
        return productType == ProductType.Caseta || productType == ProductType.HomeWorks || productType == ProductType.Ra2Select
                || productType == ProductType.CasetaPro || productType == ProductType.RadioRA3
    }

    /**
     * True for Caseta, CasetaPro and Ra2Select. This may load the product type twice, once per
     * called check.
     */
    @JvmStatic
    fun isRockhopper(project: Project?): Boolean {
        return isCaseta(project) || isRA2Select(project)
    }

    /**
     * An exception from Server.loadTelnet is swallowed and counted as not Pro, the same as a
     * missing telnet server.
     */
    private fun isSmartBridgePro(): Boolean {
        return runCatching { Server.loadTelnet() }.getOrNull() != null
    }

    /**
     * CasetaPro is checked before Caseta, so a class both accept is reported as Pro. There is no
     * MyRoom branch, so this never returns MyRoom. The result is logged at debug level with the
     * raw class.
     */
    fun getProductTypeWithDeviceClass(deviceClass: String): ProductType? {
        val productType = when {
            DeviceClassValidator.isSupportedCasetaProDevice(deviceClass) -> ProductType.CasetaPro
            DeviceClassValidator.isSupportedCasetaDevice(deviceClass) -> ProductType.Caseta
            DeviceClassValidator.isSupportedRA2SelectDevice(deviceClass) -> ProductType.Ra2Select
            DeviceClassValidator.isSupportedRadioRA3Device(deviceClass) -> ProductType.RadioRA3
            DeviceClassValidator.isSupportedHomeWorksDevice(deviceClass) -> ProductType.HomeWorks
            DeviceClassValidator.isSupportedAthenaDevice(deviceClass) -> ProductType.Athena
            else -> null
        }
        when (productType) {
            ProductType.CasetaPro -> LutLog.d(LOGGER_TAG, "device class : CASETA PRO & $deviceClass")
            ProductType.Caseta -> LutLog.d(LOGGER_TAG, "device class : CASETA & $deviceClass")
            ProductType.Ra2Select -> LutLog.d(LOGGER_TAG, "device class : RA2 & $deviceClass")
            ProductType.RadioRA3 -> LutLog.d(LOGGER_TAG, "device class : RadioRA 3 & $deviceClass")
            ProductType.HomeWorks -> LutLog.d(LOGGER_TAG, "device class : HWQS & $deviceClass")
            ProductType.Athena -> LutLog.d(LOGGER_TAG, "device class : ATHENA & $deviceClass")
            else -> {
                LutLog.d(LOGGER_TAG, "device class : null")
            }
        }
        return productType
    }
}
