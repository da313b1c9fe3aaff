package com.dradalor.mmw.common.utils

import com.dradalor.cloudthings.enums.UrlSchemeEnum
import com.dradalor.cloudthings.models.UrlModel
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.sharedutils.DeviceClassValidator

object CloudUtils {

    /**
     * Transforms the Project argument to the negotiate deviceType key expected by Broker.
     *
     * @param project
     * @return deviceType key expected by Broker
     */
    @JvmStatic
    fun getDeviceType(project: Project): String? {
        // Branches are checked in order and the first match wins. Caseta and Caseta Pro both map
        // to "Caseta". Any other product gives null, which callers must handle.
        return when {
            ProductHelper.isCaseta(project) || ProductHelper.isCasetaPro(project) -> "Caseta"
            ProductHelper.isRA2Select(project) -> "RA2Select"
            ProductHelper.isRadioRA3(project) -> "RadioRA3"
            ProductHelper.isHomeWorks(project) -> "HomeworksQS"
            ProductHelper.isAthena(project) -> "Athena"
            else -> null
        }
    }

    /**
     * Transforms the device class argument to the negotiate deviceType key expected by Broker.
     *
     * @param deviceClass
     * @return deviceType key expected by Broker
     */
    @JvmStatic
    fun getDeviceType(deviceClass: String): String? {
        // Unlike the project overload, this one also maps Connect device classes. If a class
        // passes more than one check, the order decides the result.
        return when {
            DeviceClassValidator.isSupportedCasetaDevice(deviceClass) -> "Caseta"
            DeviceClassValidator.isSupportedRA2SelectDevice(deviceClass) -> "RA2Select"
            DeviceClassValidator.isSupportedRadioRA3Device(deviceClass) -> "RadioRA3"
            DeviceClassValidator.isSupportedHomeWorksDevice(deviceClass) -> "HomeworksQS"
            DeviceClassValidator.isSupportedAthenaDevice(deviceClass) -> "Athena"
            DeviceClassValidator.isSupportedConnectDevice(deviceClass) -> "Connect"
            else -> null
        }
    }

    @JvmStatic
    fun sortBrokerPrioritiesByScheme(brokerUrlModels: MutableList<UrlModel>): List<UrlModel> {
        // This mutates the argument by removing its wss entries. Order within each group is kept.
        // Example: [https A, wss B, https C, wss D] returns [B, D, A, C] and leaves the input as
        // [A, C].
        val wssBrokerUrls = brokerUrlModels
            .filter { it.scheme == UrlSchemeEnum.wss }
            .toMutableList()
        brokerUrlModels.removeAll { it.scheme == UrlSchemeEnum.wss }
        wssBrokerUrls.addAll(brokerUrlModels)
        return wssBrokerUrls
    }
}
