package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.MutableState
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter

internal class SaveProgrammingAction(private val fragment : PropertyTraitFragment)  : Function1<MutableState<AreaSceneNodeAdapter>, Unit> {
    override fun invoke (areaScene: MutableState<AreaSceneNodeAdapter> ) {
        // This fails at runtime if rootNode is null or is not a ScopeNode. The area scene state is
        // handed on as the same MutableState.
        fragment.propertyTraitViewModel.saveProgramming(
            (fragment.propertyTraitViewModel.rootNode as ScopeNode), areaScene)
    }
}
