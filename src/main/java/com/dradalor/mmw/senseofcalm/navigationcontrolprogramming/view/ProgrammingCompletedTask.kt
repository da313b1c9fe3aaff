/*
 * Suspending task that tells the fragment's view model that programming is complete, passing the
 * MutableState instance itself rather than its current value.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.MutableState
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter

internal class ProgrammingCompletedTask(
    private val fragment : PropertyTraitFragment,
    private val state: MutableState<AreaSceneNodeAdapter?>
) {
    suspend fun run() {
        fragment.propertyTraitViewModel.programmingCompleted(state)
    }
}
