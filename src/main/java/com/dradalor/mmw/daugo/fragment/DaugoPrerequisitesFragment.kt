/*
 * Renders activation prerequisites through ActivationPrerequisiteContent, rebinding it whenever
 * the view model's prerequisiteLag emits.
 */
package com.dradalor.mmw.daugo.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import com.dradalor.mmw.activation.prerequisites.view.ActivationPrerequisiteContent

class DaugoPrerequisitesFragment : DaugoFragmentBase() {

    private val activationPrerequisiteContent = ActivationPrerequisiteContent()

    override val content: @Composable () -> Unit = {
        activationPrerequisiteContent.ContentView()
    }

    override fun onBackButtonPressed(): Boolean {
        // Back is consumed only when a prerequisite model exists; its cancel action then receives
        // Unit instead of the default back handling.
        viewModel.prerequisiteLag.value?.let {
            it.cancelActionAttr.input(Unit)
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so the binding stops when the view is destroyed.
        viewModel.prerequisiteLag.let { lagData ->
            lagData.observe(viewLifecycleOwner) { lag ->
                activationPrerequisiteContent.bindTo(lag!!)
            }
        }
    }
}
