/*
 * Builds the add-device link configuration from the shared model: every processor's owned links,
 * each wrapped with its processor's name, kept only when the link type equals the product's,
 * sorted with sortNaturally by processor name, then paired with cached properties for the product
 * reference.
 */
package com.dradalor.unifiedbackend.daugo.helper

import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.utility.sortNaturally

class ProductModelHelper(
    private val daugoModel: IDaugoModel,
) {

    fun getConfigData(productModel: ProductModel) : AddDeviceLAGConfigData {
        val validLinks = daugoModel.processors.flatMap {
            // Processors whose OwnedLinks is null contribute no links.
            it.OwnedLinks?.map { link ->
                LinkModel(link, it.Name)
            } ?: emptyList()
        }.filter {
            it.link.linkType == productModel.linkType
        }.sortNaturally {
            it.procName
        }
        val properties = daugoModel.addDevicePropertyCache
            .getProperties(productModel.productReference)

        return AddDeviceLAGConfigData(
            validLinks,
            properties,
        )
    }
}
