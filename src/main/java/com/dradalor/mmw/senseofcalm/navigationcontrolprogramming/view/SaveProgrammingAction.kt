package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.MutableState
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter

/**
 * Implements () -> Unit so it can be passed directly as a callback.
 */
internal class SaveProgrammingAction(private val fragment: PropertyTraitFragment) : () -> Unit {
    override fun invoke() {
        fragment.propertyTraitViewModel.showSaveProgramming()
    }

    /**
     * The other callback of the same name: it saves the programming to the area scene chosen in
     * the save overlay, where the outer one only shows that overlay.
     */
    internal class SaveProgrammingAction(private val fragment : PropertyTraitFragment)  : Function1<MutableState<AreaSceneNodeAdapter?>, Unit> {
        override fun invoke (areaScene: MutableState<AreaSceneNodeAdapter?> ) {
            // This fails at runtime if rootNode is null or is not a ScopeNode. The area scene state is
            // handed on as the same MutableState.
            fragment.propertyTraitViewModel.saveProgramming(
                (fragment.propertyTraitViewModel.rootNode as ScopeNode), areaScene)
        }
    }
}
