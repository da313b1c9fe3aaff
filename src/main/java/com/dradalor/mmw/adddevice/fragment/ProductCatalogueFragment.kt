package com.dradalor.mmw.adddevice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel
import com.dradalor.mmw.adddevice.view.ProductCatalogueView
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme

/**
 * The product catalogue of AddDeviceActivityV2: the kinds of device that can be added.
 */
class ProductCatalogueFragment : BaseFragment() {

    private val viewModel: AddDeviceUseCaseViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back goes to the screen's cancel input once the screen has its model; before that the press
        // is left to the activity.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val lag = viewModel.productCatalogueLAG.value
                if (lag != null) {
                    lag.cancel.input(Unit)
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ActivationTheme {
                    // Draws nothing until the model has a value.
                    viewModel.productCatalogueLAG.observeAsState().value?.let { ProductCatalogueView(it) }
                }
            }
        }
}
