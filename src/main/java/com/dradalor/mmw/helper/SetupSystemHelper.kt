/*
 * Builds the product-type tabs for system setup. getSetupProductTypes picks the offered types from
 * the current session's channel record. Each type is then turned into a tab view model whose
 * secondary text embeds the hub label from getLabelFromProductType.
 */
package com.dradalor.mmw.helper

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ProductTypeTabViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.roomdb.DataRepositoryFactory

class SetupSystemHelper {

    fun getSetupProductTypes(): List<ProductHelper.ProductType> {
        // Caseta and Ra2Select are always offered and always come first in the list.
        val intialList = mutableListOf<ProductHelper.ProductType>(ProductHelper.ProductType.Caseta, ProductHelper.ProductType.Ra2Select)
        val sessionType = SessionManager.getInstance().session.sessionType
        // Any Throwable from the lookup, not only an empty result, leaves channels null.
        val channels = try {
            DataRepositoryFactory.sessionRepository.getUserAllChannels(sessionType).blockingGet()
        } catch (e: Throwable) {
            null
        }
        // Without channel info every product type is offered
        if (channels?.isRadioRA3Dealer() != false) intialList.add(ProductHelper.ProductType.RadioRA3)
        // Each test passes when its flag is true or channels is null. For example, flags RA3 true,
        // HomeWorks false and Athena true give Caseta, Ra2Select, RadioRA3, Athena; MyRoom is
        // never added.
        if (channels?.isHomeworksDealer() != false) intialList.add(ProductHelper.ProductType.HomeWorks)
        if (channels?.isAthenaDealer() != false) intialList.add(ProductHelper.ProductType.Athena)
        return intialList
    }

    /**
     * RadioRA3, HomeWorks and Athena share the processor label. Types without their own branch,
     * such as CasetaPro or MyRoom, get the device label.
     */
    fun getLabelFromProductType(context: Context, productType: ProductHelper.ProductType): String {
        return when (productType) {
            ProductHelper.ProductType.Caseta -> context.getString(R.string.lbl_bridge)
            ProductHelper.ProductType.Ra2Select -> context.getString(R.string.lbl_main_repeater)
            ProductHelper.ProductType.RadioRA3 -> context.getString(R.string.lbl_processor)
            ProductHelper.ProductType.HomeWorks -> context.getString(R.string.lbl_processor)
            ProductHelper.ProductType.Athena -> context.getString(R.string.lbl_processor)
            else -> context.getString(R.string.lbl_device)
        }
    }

    fun getViewModelFromProductType(context: Context, productType: ProductHelper.ProductType, existingSetupFlag: Boolean): ProductTypeTabViewModel? {
        val hubName = getLabelFromProductType(context, productType)
        // The existing-setup flag only switches the format string; the hub label fills it either
        // way.
        var secondaryLabel = context.getString(R.string.prodashboard_setup_system_secondary_label_formatter, hubName)
        if (existingSetupFlag) {
            secondaryLabel = context.getString(R.string.prodashboard_local_access_setup_secondary_label_formatter, hubName)
        }
        // Athena reuses the HomeWorks image. Types without a branch return null, but every type
        // getSetupProductTypes can return has one.
        return when (productType) {
            is ProductHelper.ProductType.Caseta -> ProductTypeTabViewModel(context.getString(R.string.lbl_caseta), R.drawable.bridge_installation_4, secondaryLabel)
            is ProductHelper.ProductType.Ra2Select -> ProductTypeTabViewModel(context.getString(R.string.lbl_ra2select), R.drawable.bridge_installation_4, secondaryLabel)
            is ProductHelper.ProductType.RadioRA3 -> ProductTypeTabViewModel(context.getString(R.string.lbl_radiora3), R.drawable.bridge_installation_radiora_3, secondaryLabel)
            is ProductHelper.ProductType.HomeWorks -> ProductTypeTabViewModel(context.getString(R.string.lbl_homeworks), R.drawable.bridge_installation_homeworks, secondaryLabel)
            is ProductHelper.ProductType.Athena -> ProductTypeTabViewModel(context.getString(R.string.lbl_athena), R.drawable.bridge_installation_homeworks, secondaryLabel)
            else -> null
        }
    }
}
