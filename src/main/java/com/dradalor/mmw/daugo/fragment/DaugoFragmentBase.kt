package com.dradalor.mmw.daugo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.daugo.DaugoViewModel
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme

/**
 * A screen of DaugoActivity: its Compose [content] in the activation theme, drawing on the
 * activity's DaugoViewModel. The activity offers each back press to the top screen first
 * ([onBackButtonPressed]; true consumes it).
 */
abstract class DaugoFragmentBase : Fragment() {

    protected val viewModel: DaugoViewModel by activityViewModels()

    abstract val content: @Composable () -> Unit

    abstract fun onBackButtonPressed(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ActivationTheme {
                    content()
                }
            }
        }
}
