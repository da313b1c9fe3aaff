/*
 * Puts the control screen inside a fragment by returning a ComposeView that renders the shared
 * controlContent lambda.
 */
package com.dradalor.mmw.peripheral.view.controlscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class ControlFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // A new ComposeView is created each time the fragment's view is created.
            setContent(controlContent)
        }
}
