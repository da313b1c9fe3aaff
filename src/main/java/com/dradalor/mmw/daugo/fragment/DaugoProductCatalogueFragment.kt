/*
 * Displays the product catalogue held in the view model's productCatalogueLAG and turns back
 * presses into that model's cancel input.
 */
package com.dradalor.mmw.daugo.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import com.dradalor.mmw.adddevice.view.ProductCatalogueView

class DaugoProductCatalogueFragment : DaugoFragmentBase() {

    override val content: @Composable () -> Unit = {
        viewModel.productCatalogueLAG.observeAsState().value?.let { model ->
            ProductCatalogueView(model)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        viewModel.productCatalogueLAG.value?.let {
            it.cancel.input(Unit)
            return true
        }
        return false
    }
}
